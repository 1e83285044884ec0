// Stands in for AgentWeb 4.x (com.just.agentweb, not served): a WebView set into the given parent.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
