/*
 * Formats second counts as clock strings and reads the current time from ServerTime.
 */
package com.evdanix.qbank.utils;

import com.evdanix.onlineconfig.config.ServerTime;

public class   TimeFormatUtils {

    public static long getCurrentTime() {
        return ServerTime.now();
    }

    /**
     * duration is in seconds and must be non-null. Under an hour it gives mm:ss, or 00:mm:ss with
     * showTwoPart, so 125 gives "02:05". From an hour up it always gives hh:mm:ss, so 3725 gives
     * "01:02:05", and above 99 hours it returns "99:59:59".
     */
    public static String formatDuration(Long duration, boolean showTwoPart) {
        if (duration <= 0) {
            if (showTwoPart) {
                return "00:00:00";
            } else {
                return "00:00";
            }
        }
        String result = "";
        String append = ":";
        if (duration / 60 < 60) {
            long minutePart = duration / 60;
            long secondPart = duration % 60;
            if (showTwoPart) {
                result = "00" + append + padTwoDigits(minutePart) + append + padTwoDigits(secondPart);
            } else {
                result = padTwoDigits(minutePart) + append + padTwoDigits(secondPart);
            }
        } else {
            long minutePart = duration / 60;
            long hourPart = minutePart / 60;
            if (hourPart > 99) {
                return "99:59:59";
            }
            minutePart = minutePart % 60;
            long secondPart = duration - hourPart * 3600 - minutePart * 60;
            result = padTwoDigits(hourPart) + append + padTwoDigits(minutePart) + append + padTwoDigits(secondPart);
        }
        return result;
    }

    public static String formatElapsedMillis(Long timeInMillis, long duration) {
        // Subtracts duration seconds from a millisecond time and formats the whole seconds left;
        // 90000 ms minus 30 s gives "01:00". A non-positive result gives "00:00".
        long delta = (timeInMillis - duration * 1000) / 1000;
        return formatDuration(delta, false);
    }

    private static String padTwoDigits(long num) {
        return num >= 0 && num < 10 ? "0" + num : num + "";
    }

    /**
     * 把秒转为分和秒
     */
    public static String formatMinutesSeconds(long time) {
        // 转分钟，1分钟=60秒
        long minutes = time / 60;
        // 剩余的秒
        long secs = time % 60;

        // Minutes are never carried into hours, so 3725 seconds gives "62:05".
        String minutesString = "";
        if (minutes < 10) {
            minutesString += "0" + minutes;
        } else {
            minutesString += minutes;
        }
        minutesString += ":";
        if (secs < 10) {
            minutesString += "0" + secs;
        } else {
            minutesString += secs;
        }
        return minutesString;
    }

}
