/*
 * Wraps WebView.getSettings: it fetches a WebView's settings, turns off file access, and returns
 * the same object. It is marked for Lancet as a proxy of getSettings, and WebMessageShowActivity
 * calls it directly for every setting.
 */
package com.evdanix.app.net.school.ui.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class WebSettingsFileAccessProxy {
    @Proxy("getSettings")
    @TargetClass(value = "android.webkit.WebView", scope = Scope.SELF)
    static WebSettings getSettingsDisallowFileAccess(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(false);
        return webSettings;
    }
}
