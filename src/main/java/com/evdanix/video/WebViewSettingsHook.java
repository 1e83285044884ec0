/*
 * Wraps WebView settings access so file access is always turned off. With lancet weaving, the
 * annotated methods take the place of WebView.getSettings and WebSettings.setAllowFileAccess calls
 * in this module.
 */
package com.evdanix.video;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class WebViewSettingsHook {


  @Proxy("getSettings")
  @TargetClass(scope = Scope.SELF, value = "android.webkit.WebView")
  static WebSettings proxyGetSettings(WebView webView) {
    WebSettings  webSettings = webView.getSettings();
    // Every caller gets settings with file access disabled, even before setting anything itself.
    webSettings.setAllowFileAccess(false);
    return webSettings;
  }

  @Proxy("setAllowFileAccess")
  @TargetClass(scope = Scope.SELF, value = "android.webkit.WebSettings")
  static void proxySetAllowFileAccess(WebSettings settings, boolean enable) {
    //直接改成false//
    enable = false;
    // The requested value is ignored; file access is always set to false.
    settings.setAllowFileAccess(enable);
  }
}
