/*
 * Turns HTML into its visible text using legacy parsing, then trims whitespace from both ends.
 */
package com.evdanix.duiba.luntan.util

import android.text.Html

/**
 * 去掉 html 标签，只留文字
 */
class HtmlStripper {
    fun stripHtml(html: String): String = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim()
}
