/*
 * Converts between epoch milliseconds, Date objects and pattern strings, building a new
 * SimpleDateFormat on each call so the default locale and time zone apply. Most methods turn bad
 * input into a neutral value, an empty string or 0, instead of throwing; formatDateTime does not.
 * The same-year check compares against ServerTime instead of the device clock.
 */
package com.evdanix.tool_core.utils;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.ServerTime;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换工具类
 */
public class DateTimeUtils {

    /**
     * The argument is taken as milliseconds, exactly as formatMillis takes it; nothing is scaled
     * from seconds.
     */
    public static String formatTimestamp(long time, String format) {

        return formatMillis(time, format);
    }

    public static String formatMillis(long time, String format) {

        return formatDate(new Date(time), format);
    }

    public static String formatDate(Date date, String format) {

        String formatString = "";

        if (null == date || null == format) {

            return formatString;
        }

        // An illegal pattern throws inside this block and is swallowed, so the caller gets the
        // empty string, the same as for null input.
        try {

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            formatString = sdf.format(date);

        } catch (Exception e) {

        }

        return formatString;
    }

    /**
     * 时间字符串转为毫秒数
     *
     * @param timeStr   时间字符串
     * @param formatStr 格式化类型
     * @return 毫秒数
     */
    public static long parseDateToMillis(String timeStr, String formatStr) {

        long millis = 0;

        // Null, blank and the text "null" give 0 without parsing. A parse failure also gives 0, so
        // a 0 result cannot tell bad input apart from the epoch itself.
        if (!UiCommonUtils.isValidString(timeStr)) {

            return millis;
        }

        try {
            SimpleDateFormat formatExample = new SimpleDateFormat(formatStr);

            Date date = formatExample.parse(timeStr);

            millis = date.getTime();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return millis;
    }

    /**
     * 判断当前日期是否是今年
     *
     * @return true or false
     */
    public static boolean isSameYear(long millis) {

        boolean result = false;

        if (millis > 0) {

            try {
                Date date = new Date(millis);

                Calendar time = Calendar.getInstance();
                time.setTime(date);
                int year = time.get(Calendar.YEAR);

                // The current year comes from server time, so a wrong device clock does not change
                // the result. Both years are read in the default time zone.
                Date nowDate = new Date(ServerTime.getCurrentTime());

                Calendar nowTime = Calendar.getInstance();
                nowTime.setTime(nowDate);
                int nowYear = nowTime.get(Calendar.YEAR);

                if (year == nowYear) {

                    result = true;
                }

            } catch (Exception ex) {

            }
        }

        return result;
    }

    /**
     * 格式化时间：今年显示为 07/18 20:00，跨年显示为 2018/07/18 20:00
     *
     * @param millis 时间毫秒数(毫秒)
     * @return 格式化后的时间
     */
    public static String formatSmartTime(long millis) {

        boolean is_sameYear = isSameYear(millis);

        if (is_sameYear) {

            // Both branches append two spaces after the formatted text.
            return formatMillis(millis, "MM/dd HH:mm") + "  ";

        } else {

            return formatMillis(millis, "yyyy/MM/dd HH:mm") + "  ";
        }
    }

    /**
     * 将“hh:mm”格式的时间字符串转换为秒数
     *
     * @param time "hh:mm"格式的时间字符串
     * @return 00:00 转换成秒数
     */
    public static int parseTimeToSeconds(String time) {

        if (TextUtils.isEmpty(time)) {

            return 0;
        }

        int totalSecond = 0;
        String[] array = null;

        // The ASCII colon is checked first, then the full-width one, and only the first two fields
        // are used. "08:30" gives 8*3600 + 30*60 = 30600, and "8:30:15" also gives 30600. Text
        // with no colon returns 0. "8:" splits to a single element, so reading array[1] throws, is
        // logged, and 0 is returned.
        if (time.contains(":")) {

            array = time.split(":");

        } else if (time.contains("：")) {

            array = time.split("：");
        }

        if (array != null) {

            try {

                //时 + 分
                totalSecond = (Integer.valueOf(array[0]) * 60 * 60) + (Integer.valueOf(array[1]) * 60);

            } catch (Exception e) {

                Log.e("LG", "时间格式为hh:mm的工具转换异常：" + e.getMessage());
            }
        }


        return totalSecond;
    }

    /**
     * 根据date和时分转化时间戳
     *
     * @param date       13位的毫秒
     * @param hourMinute 时:分格式
     * @return 13位毫秒
     */
    public static long dateWithTimeToMillis(long date, String hourMinute) {
        // Keeps only the calendar day of date, then parses it together with hourMinute. A
        // malformed hourMinute makes parseDateToMillis return 0.
        String dateTime = DateTimeUtils.formatMillis(date, "yyyy-MM-dd") + " " + hourMinute;
        return DateTimeUtils.parseDateToMillis(dateTime, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTime(long date, String pattern) {
        // A null or empty pattern falls back to the full date-time form. An illegal pattern is not
        // caught here and throws.
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern).format(new Date(date));
    }
}
