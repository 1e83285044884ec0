/*
 * Callbacks for countdown progress, with remaining milliseconds, and completion.
 */
package com.evdanix.app.net.school.ui.main.funtions;

public interface TimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
