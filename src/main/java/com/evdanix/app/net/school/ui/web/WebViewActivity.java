/*
 * A general page viewer that loads an injected url in a WebView. The title comes from the extra
 * and is replaced by the page's own title when the page finishes. As in WebMessageShowActivity,
 * the login cookie is set during injection, initViews binds the bar, and initData builds the
 * WebView. Links with non-http schemes are blocked, http(s) links load in place, certificate
 * errors cancel the load, and a failed main page switches to the error state, which onRetry
 * reloads.
 */
package com.evdanix.app.net.school.ui.web;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.session.LoginUserInfoHelper;

import pay.common.CookieHelper;

@Route(path = "/sch/ui/main/WebViewActivity")
public class WebViewActivity extends DuiaBaseActivity {

    /**
     * Null when the extra is missing; then nothing loads and onRetry has nothing to reload.
     */
    public String url;
    public String title;
    public String optionText;

    private FrameLayout contentFrame;
    private ProgressBar progressBar;

    ImageView backButton;
    TextView titleView;
    TextView actionTextView;
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.sch_web_activity;
    }

    @Override
    public void injectExtras() {
        super.injectExtras();
        ARouter.getInstance().inject(this);
        // Set only for a logged-in user with a non-empty token, before any page loads.
        if (SkuSwitchHelper.isLoggedIn() && !TextUtils.isEmpty(LoginUserInfoHelper.getInstance().getLoginToken2())) {
            CookieHelper.setLoginCookies(this, LoginUserInfoHelper.getInstance().getLoginToken2());
        }

    }

    @Override
    public void initViews() {
        // Applies a white theme colour through the base activity.
        setThemeColor(R.color.sch_white);
        backButton = (ImageView) findViewById(R.id.sch_bar_back);
        titleView = (TextView) findViewById(R.id.sch_bar_title);
        actionTextView = (TextView) findViewById(R.id.sch_bar_action_text);
        progressBar = (ProgressBar) findViewById(R.id.pb_ssx_web_progress);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra's title may be null until a loaded page supplies its own.
        titleView.setText(title);
        contentFrame = (FrameLayout) findViewById(R.id.ssx_fl_web_content);
        // The WebView's own id is given to the switcher as the content view inside the frame.
        setViewSwitcher(new ViewSwitcher(contentFrame, R.id.ssx_web_activity_content));
        showContentState();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.ssx_web_activity_content);
        // Settings are applied before the first load.
        initWebSettings();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Only visibility follows optionText; its text is not set here.
        actionTextView.setVisibility(TextUtils.isEmpty(optionText) ? View.GONE : View.VISIBLE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // 需要在网页活动内容刷新后才能获取到网页的标题
                titleView.setText(TextUtils.isEmpty(webView.getTitle()) ? title : webView.getTitle());
                progressBar.setVisibility(View.GONE);
                // Only whether a cookie exists is logged, as "set" or "null", never its value.
                // Here url is the finished page's address.
                String cookieStr = CookieManager.getInstance().getCookie(url);
                cookieStr = TextUtils.isEmpty(cookieStr) ? "null" : "set";
                LogUtils2.debug("CookieStr" + cookieStr);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Keeps the default handling of a renderer crash.
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //禁止url跳应用
                if (!url.toLowerCase().startsWith("http:") && !url.toLowerCase().startsWith("https:")) {
                    // Any non-http(s) scheme, such as intent:, is dropped: returning true stops
                    // the WebView and nothing else opens it.
                    return true;
                } else { //重定向到其它地址
                    // http(s) links load in this WebView, and true marks them handled.
                    webView.loadUrl(url);
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default forwards to the String overload, so both paths apply the same scheme
                // filter.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, redirects included, shows the WebView and resets the bar to 0.
                view.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //Android版本变量
                final int version = Build.VERSION.SDK_INT;
                //6.0及以上由另一个 onReceivedError 处理
                if (version >= Build.VERSION_CODES.M) {
                    // From API 23 the request-based overload handles errors, so this one only acts
                    // on older versions.
                    return;
                }
                if (url.equals(failingUrl)) {
                    // Only a failure of the injected url shows the error state.
                    showErrorState();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource failures and pages other than the injected url leave the content
                // shown.
                if (request.isForMainFrame() && url.equals(request.getUrl().toString())) { //判断是否是主页面,并且请求的url和上面加载的url是否一样
                    showErrorState();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }
        });
    }

    /**
     * Applies the same settings as WebMessageShowActivity through Proxy2, which turns file access
     * off on each call. LOAD_NO_CACHE fetches every page from the network.
     */
    private void initWebSettings() {
        WebSettingsFileAccessProxy2.getSettingsDisallowFileAccess(webView).setJavaScriptEnabled(true);
        //支持缩放，默认为true。是下面那个的前提。
        WebSettingsFileAccessProxy2.getSettingsDisallowFileAccess(webView).setSupportZoom(false);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        WebSettingsFileAccessProxy2.getSettingsDisallowFileAccess(webView).setBuiltInZoomControls(false);
        WebSettingsFileAccessProxy2.getSettingsDisallowFileAccess(webView).setUseWideViewPort(true);

        //缓存
        WebSettingsFileAccessProxy2.getSettingsDisallowFileAccess(webView).setCacheMode(WebSettings.LOAD_NO_CACHE);
        //自适应屏幕
        WebSettingsFileAccessProxy2.getSettingsDisallowFileAccess(webView).setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebSettingsFileAccessProxy2.getSettingsDisallowFileAccess(webView).setLoadWithOverviewMode(true);
        //开启 Application Caches 功能
        WebSettingsFileAccessProxy2.getSettingsDisallowFileAccess(webView).setAppCacheEnabled(true);
        //开启 DOM storage 功能,h5 页面缓存设置
        WebSettingsFileAccessProxy2.getSettingsDisallowFileAccess(webView).setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Guarded because setMixedContentMode exists only from API 21; ALWAYS_ALLOW lets https
            // pages load http resources.
            WebSettingsFileAccessProxy2.getSettingsDisallowFileAccess(webView).setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onRetry(int code) {
        // A null or empty url makes retry a no-op.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initData() {
        // Runs after initViews, so actionTextView and progressBar are already bound.
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base activity's teardown.
        super.onDestroy();

    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below for Umeng page timing.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
