package com.evdanix.duiba.luntan

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 日期格式化
 */
object DateUtils2 {
    /**
     * time 毫秒时间戳按 pattern 格式化；time 为 null 时返回 null
     */
    fun formatDate(time: Long?, pattern: String): String? = time?.let { SimpleDateFormat(pattern).format(Date(it)) }
}
