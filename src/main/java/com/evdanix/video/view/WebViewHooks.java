/*
 * A build-time Lancet proxy that replaces calls to WebView.getSettings with a version that turns
 * off file access before returning the same settings object.
 */
package com.evdanix.video.view;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 修复文件访问漏洞
 */
class WebViewHooks {

    /**
     * Scope SELF limits the rewrite to calls that target WebView itself.
     */
    @Proxy("getSettings")
    @TargetClass(value = "android.webkit.WebView", scope = Scope.SELF)
    static WebSettings getSafeSettings(WebView wb) {
        WebSettings webSettings = wb.getSettings();
        webSettings.setAllowFileAccess(false);
        return webSettings;
    }
}
