/*
 * String helpers for blank checks, turning objects into ints, stripping the text "null",
 * case-insensitive equality of several strings, colored spans and bold HTML text. isEmpty also
 * treats the word "null" as empty, in any case and after trimming, and isEquals relies on it.
 */
package duia.living.sdk.core.helper.common;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串操作工具包
 */
public class StringUtils {

    public static boolean isEmpty(String input) {
        // " NULL " also counts as empty because the value is trimmed and compared ignoring case.
        if (input == null || "".equalsIgnoreCase(input.trim())
                || "null".equalsIgnoreCase(input.trim()))
            return true;
        return false;
    }

    /**
     * 返回 int 或者为空
     *
     * @param obj
     * @return
     */
    public static int subIntNull(Object obj) {
        if(obj == null){
            return -1;
        }else{
            // Non-null values pass through String.valueOf and then parseInt, so "12" or Integer 12
            // give 12, while "1.5" or a Long beyond int range throw NumberFormatException.
            return Integer.parseInt(String.valueOf(obj));
        }
    }

    public static String subStrNull(String string) {
        // Removes every occurrence of "null", including inside words, so "nullable" becomes
        // "able"; null or empty input gives "".
        return TextUtils.isEmpty(string) ? "" : string.contains("null") ? string.replace("null","") : string;

    }

    /**
     * 判断所给的1~N个字符串，是否都相等
     *
     * @param strings
     * @return
     */
    public static boolean isEquals(String... strings) {
        // Zero arguments return true because the loop never runs; any blank or "null" entry
        // returns false. The comparison ignores case, so isEquals("Ab", "aB") is true.
        String check = null;
        for (String string : strings) {
            if (isEmpty(string)) {
                return false;
            } else if (check == null) {
                check = string;
            } else if (!string.equalsIgnoreCase(check)) {
                return false;
            }
        }

        return true;
    }

    public static CharSequence getHighLightText(String str, int color, int start, int end) {
        if (TextUtils.isEmpty(str))
            return "";
        // Only the outer bounds are clamped, so callers must keep start no greater than end or
        // setSpan throws.
        if (start < 0)
            start = 0;
        if (end > str.length())
            end = str.length();
        SpannableString sStr = new SpannableString(str);
        sStr.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sStr;
    }

    public static Spanned getHtmlStyleString(int res, Context context) {
        // The resource text is wrapped in a link with an empty href and in bold tags, with a
        // trailing space added after the text.
        return Html
                .fromHtml("<a href=\"\"><ClassLvingShareBean><b>" + context.getResources().getString(res) + " </b></ClassLvingShareBean></a>");
    }

    public static boolean isSpace(String s) {
        // Unlike isEmpty, this does not treat the string "null" as blank.
        return (s == null || s.trim().length() == 0);
    }

}
