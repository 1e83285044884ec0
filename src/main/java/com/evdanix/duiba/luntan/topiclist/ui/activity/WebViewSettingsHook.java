/*
 * Lancet proxy for WebView.getSettings(): matched calls run getSettingsNoFileAccess, which returns
 * the real settings with file access turned off.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 代理 WebView.getSettings()，禁止 WebView 的 FileAccess。
 */
class WebViewSettingsHook {

    /**
     * 该 hook 会返回一个 setAllowFileAccess 方法被调用过的 WebSettings 的对象。
     */
    @TargetClass(value = "android.webkit.WebView", scope = Scope.SELF)
    @Proxy("getSettings")
    static android.webkit.WebSettings getSettingsNoFileAccess(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        //关闭file域访问
        webSettings.setAllowFileAccess(false);
        // This runs on every proxied call, so a later setAllowFileAccess(true) is undone the next
        // time getSettings is called.
        return webSettings;
    }
}
