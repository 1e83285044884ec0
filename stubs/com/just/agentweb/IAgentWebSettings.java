// Stands in for AgentWeb 4.x (com.just.agentweb, not served): a WebView set into the given parent.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings<T extends android.webkit.WebSettings> {
    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}
