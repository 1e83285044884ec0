package com.evdanix.video.format;

/**
 * 播放时间格式化工具类
 * <p/>
 * 秒数格式化为：00:00:00 或者 00:00
 */
public class TimeFormatter {

    /**
     * 返回 d=h:m:s
     * * 说明：时间超过1个小时，d=HH:MM:SS，否则，d=MM:SS
     *
     * @param second 秒数
     * @return 格式化后的时间
     */
    public static String format(int second) {
        // Example: 3725 gives h=1, m=2, s=5, which formats as "01:02:05". 125 gives "02:05". Hours
        // of 100 or more print every digit.
        int h, m, s;
        int temp = second % 3600;

        h = second / 3600;
        m = temp / 60;
        s = temp % 60;

        // 时间格式化
        StringBuilder durationSB = new StringBuilder();

        if (0 != h) {
            if (h < 10)
                durationSB.append("0").append(h).append(":");
            else
                durationSB.append(h).append(":");
        }
        if (m < 10)
            durationSB.append("0").append(m).append(":");
        else
            durationSB.append(m).append(":");
        if (s < 10)
            durationSB.append("0").append(s);
        else
            durationSB.append(s);

        return durationSB.toString();
    }
}
