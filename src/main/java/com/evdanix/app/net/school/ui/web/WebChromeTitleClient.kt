/*
 * Chrome client for the VIP page whose title callback only passes through to AgentWeb's base
 * handling.
 */
package com.evdanix.app.net.school.ui.web

import android.webkit.WebView

import com.just.agentweb.WebChromeClient

class WebChromeTitleClient internal constructor(): WebChromeClient() {

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
    }
}
