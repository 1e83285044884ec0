/*
 * Timer updates carry a start time and a last time; the stop event has no data.
 */
package com.bokecc.sskt.base.callback;

public interface OnRoomTimerListener {
    void onTimer(long startTime, long lastTime);

    void onStop();
}
