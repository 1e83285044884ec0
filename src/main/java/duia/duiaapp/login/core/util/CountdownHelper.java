/*
 * Runs one process-wide countdown and keeps the whole seconds left in a static field that callers
 * poll; starting again cancels the previous timer first.
 */
package duia.duiaapp.login.core.util;

import android.os.CountDownTimer;

import com.evdanix.tool_core.helper.UserPrefs;

/**
 * 运行时倒计时工具类
 */
public class CountdownHelper {
    private static CountDownTimer timer;
    private static int remainingSeconds;

    public static void start(int seconds) {
        cancel();
        timer = new CountDownTimer(seconds * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates to whole seconds, e.g. 59400 ms left gives 59.
                remainingSeconds = (int) millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                // On normal completion the remaining time stored in UserPrefs is also reset to 0.
                remainingSeconds = 0;
                UserPrefs.setDownTime(0);
            }
        };
        timer.start();
    }
    
    public static void cancel() {
        if (timer != null) {
            timer.cancel();
            remainingSeconds = 0;
        }
    }
    
    public static int getRemainingSeconds() {
        return remainingSeconds;
    }
}
