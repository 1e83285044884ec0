/*
 * Formats doubles as text and drops the fractional part when the value is whole. For example, 3.0
 * gives "3" and 3.25 gives "3.25", while formatOneDecimal gives "3.3" for 3.25 in the default
 * locale.
 */
package com.evdanix.qbank.utils;

public class NumberFormatUtils {

    /**
     * 整数值去掉小数部分
     */
    public static String formatNumber(double num){
        // Math.round returns the nearest long, so the difference is exactly zero only for whole
        // values within long range.
        double temp = Math.round(num) - num;
        if(temp == 0){
            long d = (long) num;
            return String.valueOf(d);
        }
        return String.valueOf(num);
    }

    /**
     * 四舍五入，保留一位小数
     */
    public static String formatOneDecimal(double num){
        // Same whole-number test as formatNumber; anything else is rounded to one decimal by
        // String.format.
        double temp = Math.round(num) - num;
        if(temp == 0){
            long d = (long)num;
            return String.valueOf(d);
        }
        return String.format("%.1f", num);
    }
}
