package duia.living.sdk.core.helper.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static java.lang.String.format;

/**
 * Time utils.
 */
public class TimeUtils {
    /**
     * Shared by the one-argument overloads and getCurTimeString; parsing and formatting both use
     * the device default locale.
     */
    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private TimeUtils() {
        // Throwing here keeps the class static-only, even if the constructor is reached by
        // reflection.
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    /**
     * Milliseconds to the date string.
     *
     * @param milliseconds The milliseconds.
     * @param format       The format.
     * @return the date string
     */
    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }

    /**
     * Date string to milliseconds long.
     *
     * @param time The formatted time string.
     * @return the milliseconds
     */
    public static long string2Milliseconds(String time) {
        return string2Milliseconds(time, DEFAULT_SDF);
    }

    /**
     * Date string to milliseconds long.
     *
     * @param time   The formated time string.
     * @param format The fotmat.
     * @return the milliseconds
     */
    public static long string2Milliseconds(String time, SimpleDateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // -1 means the text did not match the format, so callers must check for it before using
        // the result as a time.
        return -1;
    }

    /**
     * Date to the date string.
     *
     * @param date The date.
     * @return the date string
     */
    public static String date2String(Date date) {
        return date2String(date, DEFAULT_SDF);
    }

    /**
     * Date to the date string.
     *
     * @param date   The date.
     * @param format The format.
     * @return the date string
     */
    public static String date2String(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * 获取当前时间的时间戳
     */
    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间，返回String
     *
     * @return 当前时间的标准String, 格式为:yyyy-MM-dd HH:mm:ss
     */
    public static String getCurTimeString() {
        return date2String(new Date());
    }

    /* *
     * 将毫秒化为时间排序
     * @param millisecond 毫秒数
     * @return 时间（小时，分钟，秒）;
     * 返回类型：String
     * */
    public static String getChapterTime(long millisecond) {
        // Hours are not wrapped at 24 and grow past two digits; for example, 3,725,000 ms gives
        // "01:02:05".
        return (format("%02d", (millisecond / (1000 * 60 * 60)))) + ":" + format("%02d", ((millisecond % (1000 * 60 * 60)) / (1000 * 60))) + ":" + format("%02d", (((millisecond % (1000 * 60 * 60)) % (1000 * 60)) / 1000));
    }

    /**
     * 将秒化为 小时分钟秒排序
     *
     * @param second 秒
     * @return 秒化为 小时分钟秒
     */
    public static String getTime(int second) {
        // Seconds are split the same way; for example, 3725 gives "01:02:05".
        return (format("%02d", second / (60 * 60))) + ":" + format("%02d", (((second % (60 * 60)) / 60))) + ":" + format("%02d", ((second % (60 * 60))) % 60);
    }

    /**
     * 将秒化为 分钟秒排序
     *
     * @param second 秒
     * @return 秒化为 分钟秒
     */
    public static String getMSTime(int second) {
        // Whole hours are dropped, so 3725 gives "02:05", not "62:05".
        return (format("%02d", ((second % (60 * 60)) / 60))) + ":" + format("%02d", ((second % (60 * 60))) % 60);
    }

    /**
     * 计算时间差
     *
     * @param start 开始时间 10:21:22
     * @param end   结束时间 12:21:30
     * @return 相差时间（秒）
     */
    public static int getBetweenTime(String start, String end) {
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            String[] start1 = start.split(":");
            String[] start2 = end.split(":");
            int stH = Integer.valueOf(start1[0]);
            int stM = Integer.valueOf(start1[1]);
            int endH = Integer.valueOf(start2[0]);
            int endM = Integer.valueOf(start2[1]);
            // Only the hour and minute fields are read and seconds are ignored. For example,
            // "10:21:22" to "12:21:30" gives 7200. Each string needs at least two numeric parts
            // separated by colons.
            int time = ((endH - stH) * 60 + (endM - stM)) * 60;
            // An end earlier than the start gives 0 rather than wrapping past midnight.
            return time < 0 ? 0 : time;
        } else {
            return 0;
        }
    }

    /**
     * 获取hh:mm:ss时间
     *
     * @param time 秒数
     */
    public static String getTimeStr(int time) {
        long second = time;
        long hour = second / 3600;
        second -= hour * 3600;
        long minute = second / 60;
        second -= minute * 60;
        String hStr = "";
        if (hour < 10) {
            hStr += "0" + hour;
        } else {
            hStr += hour;
        }

        String mStr = "";
        if (minute < 10) {
            mStr += "0" + minute;
        } else {
            mStr += minute;
        }

        String sStr = "";
        if (second < 10) {
            sStr = "0" + second;
        } else {
            sStr += second;
        }

        // The hour field appears only when it is nonzero: 125 gives "02:05" and 3725 gives
        // "01:02:05".
        if (hour > 0) {
            return hStr + ":" + mStr + ":" + sStr;
        } else {
            return mStr + ":" + sStr;
        }
    }
}
