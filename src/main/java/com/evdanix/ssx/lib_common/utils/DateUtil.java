/*
 * Formats epoch milliseconds as text with SimpleDateFormat and maps Calendar day-of-week constants
 * to one-character Chinese weekday labels.
 */
package com.evdanix.ssx.lib_common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static String formatDate(long millis, String pattern) {
        // A null or empty pattern falls back to the full date-time form, so formatDate(0, null)
        // gives the epoch instant in the default time zone, for example 1970-01-01 00:00:00 under
        // UTC.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(millis);
        return sdf.format(date);
    }

    public static String weekdayName(int weekday) {
        String v;
        switch (weekday) {
            case Calendar.SUNDAY:
                v = "日";
                break;
            case Calendar.MONDAY:
                v = "一";
                break;
            case Calendar.TUESDAY:
                v = "二";
                break;
            case Calendar.WEDNESDAY:
                v = "三";
                break;
            case Calendar.THURSDAY:
                v = "四";
                break;
            case Calendar.FRIDAY:
                v = "五";
                break;
            // This branch covers Calendar.SATURDAY and also every value outside 1 to 7, so an
            // out-of-range input still returns a label.
            default:
                v = "六";
                break;
        }
        return v;
    }

    /** weekdayName under the name the home tab calls. */
    public static String getWeekName(int weekday) {
        return weekdayName(weekday);
    }
}
