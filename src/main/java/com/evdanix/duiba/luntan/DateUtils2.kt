package com.evdanix.duiba.luntan

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Formats in the default locale and time zone. An invalid pattern throws IllegalArgumentException.
 */
fun formatDate(millis: Long, formate: String): String {
    val date = Date(millis)
    val formatter = SimpleDateFormat(formate)
    return formatter.format(date)
}
