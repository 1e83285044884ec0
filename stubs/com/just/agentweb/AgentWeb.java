// Stands in for AgentWeb 4.x (com.just.agentweb, not served): a WebView set into the given parent.
// The builder calls of the code collapse into one builder; ready().go(url) loads the page.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final WebView webView;
    private final IAgentWebSettings<?> settings;

    private AgentWeb(CommonBuilder builder) {
        webView = new WebView(builder.activity);
        settings = builder.settings != null ? builder.settings : new AbsAgentWebSettings() {
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        settings.toSetting(webView);
        if (settings instanceof AbsAgentWebSettings) ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
        if (builder.webViewClient != null) webView.setWebViewClient(builder.webViewClient);
        if (builder.webChromeClient != null) webView.setWebChromeClient(builder.webChromeClient);
        builder.parent.addView(webView, builder.layoutParams);
    }

    public static CommonBuilder with(Activity activity) {
        return new CommonBuilder(activity);
    }

    public static CommonBuilder with(Fragment fragment) {
        return new CommonBuilder(fragment.requireActivity());
    }

    public static class CommonBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private android.webkit.WebViewClient webViewClient;
        private android.webkit.WebChromeClient webChromeClient;
        private IAgentWebSettings<?> settings;

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * No progress indicator is added in this stub, whereas AgentWeb's own builder puts a
         * progress bar over the page.
         */
        public CommonBuilder useDefaultIndicator() { return this; }

        public CommonBuilder setWebViewClient(android.webkit.WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        /**
         * Ignored in this stub: the security type changes nothing here.
         */
        public CommonBuilder setSecurityType(SecurityType type) { return this; }

        /**
         * Both error-view setters are ignored, so a failed main-frame load shows the WebView's own
         * error page rather than the given view, as AgentWeb would.
         */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) { return this; }

        public CommonBuilder setMainFrameErrorView(android.view.View errorView) { return this; }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings<?> settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder closeWebViewClientHelper() { return this; }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() { return this; }

        public AgentWeb go(String url) {
            if (url != null) agentWeb.webView.loadUrl(url);
            return agentWeb;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }

    public class WebCreator {
        public WebView getWebView() { return webView; }

        // The stand-in sets the WebView straight into the parent, with no layout of its own round it.
        public android.view.View getWebParentLayout() { return webView; }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class JsAccessEntrace {
        public void quickCallJs(String method) {
            callJs(method.contains("(") ? method : method + "()", null);
        }

        public void callJs(String js) {
            callJs(js, null);
        }

        public void callJs(String js, ValueCallback<String> callback) {
            webView.evaluateJavascript(js, callback);
        }
    }

    public class WebLifeCycle {
        public void onResume() { webView.onResume(); }

        public void onPause() { webView.onPause(); }

        public void onDestroy() {
            if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    public class UrlLoader {
        public void loadUrl(String url) { webView.loadUrl(url); }

        public void reload() { webView.reload(); }
    }

    public WebCreator getWebCreator() { return new WebCreator(); }

    public JsInterfaceHolder getJsInterfaceHolder() { return new JsInterfaceHolder(); }

    public JsAccessEntrace getJsAccessEntrace() { return new JsAccessEntrace(); }

    public WebLifeCycle getWebLifeCycle() { return new WebLifeCycle(); }

    public UrlLoader getUrlLoader() { return new UrlLoader(); }

    public IAgentWebSettings getAgentWebSettings() { return settings; }

    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public AgentWeb clearWebCache() {
        webView.clearCache(true);
        return this;
    }
}
