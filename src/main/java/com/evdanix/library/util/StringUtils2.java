/*
 * Small string helpers: an emptiness test and a null-tolerant concatenation.
 */
package com.evdanix.library.util;

/**
 * 工具类：字符串
 *
 */
public class StringUtils2 {
    /**
     * 字符串是否为空:null
     * 参数值 true目标串为空
     */
    public static boolean isEmpty(String target) {
        // The literal text "null" also counts as empty: isEmpty("null") is true, while isEmpty("
        // ") is false.
        return target == null || target.length() == 0 || ("null").equals(target) || ("").equals(target);
    }

    /**
     * 链接多个字符串
     *
     * @param words 任意数量的字符串
     * @return 链接后的字符串
     */
    public static String join(Object... words) {
        if (words == null) return "";
        StringBuilder sb = new StringBuilder();
        // Null elements add nothing: join("a", null, 3) gives "a3".
        for (Object word : words) {
            if (word == null) {
                sb.append("");
            } else {
                sb.append(word.toString());
            }
        }
        String result = sb.toString();
        sb.delete(0, sb.length());
        return result;
    }
}
