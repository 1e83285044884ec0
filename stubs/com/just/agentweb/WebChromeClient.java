// Stands in for AgentWeb 4.x (com.just.agentweb, not served): a WebView set into the given parent.
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

public class WebChromeClient extends android.webkit.WebChromeClient {
    /** The file chooser hooks of the WebViews before Android 5 (AgentWeb's chrome client declares them). */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
    }
}
