/*
 * Exposes one method to script running in a WebView; when the page calls goDetail it forwards to
 * the held activity's finishLater, and does nothing if the activity is null.
 */
package com.evdanix.duiba.duiabang_core.baseui;

import android.webkit.JavascriptInterface;

/**
 * 前端的h5调用app方法集合放在这里
 *
 */
public class WebJsBridge {

    WebViewUtilActivity activity;

    public WebJsBridge(WebViewUtilActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void goDetail() {
        if (null != activity) {
            activity.finishLater();
        }

    }

}
