/*
 * Null-tolerant setters for two WebView file-access switches; a null settings object leaves
 * everything unchanged.
 */
package com.evdanix.duiba.luntan.webview

import android.webkit.WebSettings

/**
 * WebView 的文件访问设置
 */
object WebSettingsHelper {
    fun setAllowFileAccess(settings: WebSettings?, allow: Boolean) {
        settings?.allowFileAccess = allow
    }

    fun setAllowFileAccessFromFileUrls(settings: WebSettings?, allow: Boolean) {
        settings?.allowFileAccessFromFileURLs = allow
    }
}
