/*
 * Wraps WebView.getSettings: it fetches the view's settings, turns off file access on them and
 * returns that same object. ServiceAgreementDialog calls it in place of getSettings.
 */
package duia.cmic.sso.sdk.widget;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class ServiceAgreementDialog$_lancet {

    private ServiceAgreementDialog$_lancet() {}

    @Proxy("getSettings")
    @TargetClass(scope = Scope.SELF, value = "android.webkit.WebView")
    static WebSettings com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(false);
        return webSettings;
    }
}
