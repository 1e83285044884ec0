/*
 * Player helpers that format a duration as clock text and read the screen width in pixels.
 */
package com.evdanix.video.videoplay;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 播放器工具类
 */

public class PlayerUtils {
    /**
     * 格式化视频时长,格式为01:40:00
     */
    public static String formatDuration(long duration) {
        // Splits milliseconds into whole hours, minutes and seconds, dropping any leftover
        // milliseconds. For example, 6000000 gives "01:40:00", and 95000 gives "01:35" because the
        // hour field is left out when it is zero.
        long leftDuration = duration;
        long hours = leftDuration / 3600000;
        leftDuration -= 3600000 * hours;
        long minutes = leftDuration / 60000;
        leftDuration -= 60000 * minutes;
        long seconds = leftDuration / 1000;
        String hoursStr = (hours < 10) ? ("0" + hours) : ("" + hours);
        String minutesStr = (minutes < 10) ? ("0" + minutes) : ("" + minutes);
        String secondsStr = (seconds < 10) ? ("0" + seconds) : ("" + seconds);
        String durationText = null;
        if (hours > 0) {
            durationText = hoursStr + ":" + minutesStr + ":" + secondsStr;
        } else {
            durationText = minutesStr + ":" + secondsStr;
        }
        return durationText;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }
}
