/*
 * Formats a count for display. Null gives an empty string, and values up to 9999 stay as plain
 * digits. Larger values become tens of thousands with one decimal and a "w" suffix, so 15000 gives
 * 1.5 and prints "1.5w".
 */
package com.evdanix.duiba.luntan.util

import java.text.DecimalFormat

class NumberFormatter {
    fun formatCount(integer: Int?): String {
        val buffer = StringBuffer();
        if (integer != null) {
            val i = integer
            if (i <= 9999) {
                buffer.append(i)
            } else {
                val w = i / 10000.0
                buffer.append(DecimalFormat("#.0").format(w))
                buffer.append("w")
            }
        }
        return buffer.toString();
    }
}
