package duia.living.sdk.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LivingDateUtils {
    /** A quiz's publish time ("yyyy-MM-dd HH:mm:ss"); now when it can't be read. */
    public static Date getDateTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /** A replay outline page's start (ms) as HH:mm:ss. */
    public static String getChapterTime(long timeStamp) {
        long seconds = timeStamp / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
