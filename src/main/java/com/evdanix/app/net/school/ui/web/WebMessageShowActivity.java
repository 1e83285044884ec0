/*
 * Shows a notice page in a WebView that opens with an optional consult button. injectExtras fills
 * the fields and sets the login cookie, initViews binds the title bar, and initData then builds
 * the WebView; it needs actionTextView from initViews, so that order matters. The page address is
 * htmlUrl when it holds an http link; otherwise it is built from htmlId on a host picked by the
 * app key. Taps on non-http links go to other apps, and certain site paths open native detail
 * screens. A failed main page switches to the error state, which onRetry reloads.
 */
package com.evdanix.app.net.school.ui.web;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.session.LoginUserInfoHelper;

import pay.common.CookieHelper;
import pay.freelogin.WapJumpUtils;

@Route(path = "/sch/ui/main/WebMessageShowActivity")
public class WebMessageShowActivity extends DuiaBaseActivity {

    /**
     * The fields from htmlId through showConsult are public so the injector can assign them
     * directly from the intent.
     */
    public int htmlId;
    public String title;
    public int sku;
    public String htmlUrl;
    public String msgType;
    public String imgUrl;
    public boolean showConsult = false;

    /**
     * Resolved page address, set in initWebView. The error callbacks compare failures against it,
     * and onRetry reloads it.
     */
    public String url;

    private FrameLayout contentFrame;
    private ProgressBar progressBar;

    ImageView backButton;
    TextView titleView;
    TextView actionTextView;
    WebView webView;
    public Button consultButton;

    @Override
    protected int getLayoutId() {
        return R.layout.sch_web_message_activity;
    }

    @Override
    public void injectExtras() {
        super.injectExtras();
        // The extras must be injected before initViews reads title. The cookie is set only for a
        // logged-in user with a non-empty token, before any page loads.
        ARouter.getInstance().inject(this);
        if (SkuSwitchHelper.isLoggedIn() && !TextUtils.isEmpty(LoginUserInfoHelper.getInstance().getLoginToken2())) {
            CookieHelper.setLoginCookies(this, LoginUserInfoHelper.getInstance().getLoginToken2());
        }
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.sch_bar_back);
        titleView = (TextView) findViewById(R.id.sch_bar_title);
        actionTextView = (TextView) findViewById(R.id.sch_bar_action_text);
        progressBar = (ProgressBar) findViewById(R.id.pb_sch_web_progress);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null or empty title falls back to a fixed notice heading.
        titleView.setText(TextUtils.isEmpty(title) ? "重要通知" : title);
        // Hidden here; initWebView sets its visibility again from the "actionText" extra.
        actionTextView.setVisibility(View.GONE);
        contentFrame = (FrameLayout) findViewById(R.id.sch_fl_web_content);
        // The content frame is handed to the base activity's view switcher before showContentState
        // is called.
        setViewSwitcher(new ViewSwitcher(contentFrame, R.id.sch_welcome_content_placeholder));
        showContentState();
    }

    private void initWebSettings() {
        // Each call goes through the proxy, which turns file access off again and returns the same
        // settings object. JavaScript is enabled for the page.
        WebSettingsFileAccessProxy.getSettingsDisallowFileAccess(webView).setJavaScriptEnabled(true);
        //支持缩放，默认为true。是下面那个的前提。
        WebSettingsFileAccessProxy.getSettingsDisallowFileAccess(webView).setSupportZoom(false);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        WebSettingsFileAccessProxy.getSettingsDisallowFileAccess(webView).setBuiltInZoomControls(false);
        // A wide viewport combined with overview mode below lays the page out at its own viewport
        // width and zooms it out to fit the screen.
        WebSettingsFileAccessProxy.getSettingsDisallowFileAccess(webView).setUseWideViewPort(true);

        //缓存
        WebSettingsFileAccessProxy.getSettingsDisallowFileAccess(webView).setCacheMode(WebSettings.LOAD_NO_CACHE);
        //自适应屏幕
        WebSettingsFileAccessProxy.getSettingsDisallowFileAccess(webView).setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebSettingsFileAccessProxy.getSettingsDisallowFileAccess(webView).setLoadWithOverviewMode(true);
        //开启 Application Caches 功能
        WebSettingsFileAccessProxy.getSettingsDisallowFileAccess(webView).setAppCacheEnabled(true);
        //开启 DOM storage 功能,h5 页面缓存设置
        WebSettingsFileAccessProxy.getSettingsDisallowFileAccess(webView).setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21. ALWAYS_ALLOW lets an https page load http
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettingsFileAccessProxy.getSettingsDisallowFileAccess(webView).setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onRetry(int code) {
        // Does nothing before initWebView has resolved url.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 判断字符串是否不为空
     */
    public static boolean isNotBlank(String src) {
        // Trims before testing, so both null and "  " give false.
        return src != null && !"".equals(src.trim());
    }

    private void initWebView() {

        webView = (WebView) findViewById(R.id.sch_web_activity_content);
        consultButton = (Button)findViewById(R.id.sch_xn_consult);
        // Shown only when the showConsult extra is true.
        consultButton.setVisibility(showConsult ? View.VISIBLE : View.GONE);
        consultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a chat through SkuSwitchHelper with the application context and two fixed
                // tags.
                SkuSwitchHelper.startChattingWithBanner(getApplicationContext(), "other", "c_b_message");
            }
        });

        // Settings are applied before loadUrl so the first load already uses them.
        initWebSettings();
        // "http" may appear anywhere in the string, not only as a prefix. Any other value,
        // including null, falls through to the id-based address.
        if (isNotBlank(htmlUrl) && htmlUrl.contains("http")) {
            url = htmlUrl;
        } else {
            // The key "release" picks the live host, "rdtest" a second host, and any other key a
            // test host. For example, htmlId 42 gives a query ending "?id=42"; a missing extra
            // yields id 0.
            String url_end = AppConfig.getInstance().getAppKey();
            if(url_end.equals("release")){
                url = "https://ketang.api.evdanix.com//appJpushMessage/view/?id=" + htmlId;
            } else if (url_end.equals("rdtest")) {
                url = "http://ketang.api.rd.evdanix.com//appJpushMessage/view/?id=" + htmlId;
            } else {
                url = "http://ketang.api.test.evdanix.com//appJpushMessage/view/?id=" + htmlId;
            }

        }
        webView.loadUrl(url);

        // The extra is read straight from the intent, not through injection; only visibility is
        // set, not the text.
        actionTextView.setVisibility(TextUtils.isEmpty(getIntent().getStringExtra("actionText")) ? View.GONE : View.VISIBLE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar follows the 0–100 progress value.
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar once the page has finished.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any exception is swallowed and the link still counts as handled. Examples are no
                // app for a scheme, or a path with fewer than two segments.
                try {
                    //非 http(s) 链接交给外部应用打开
                    if (!url.toLowerCase().startsWith("http:") && !url.toLowerCase().startsWith("https:")) {
                        // Schemes other than http and https, such as mailto:, are handed to
                        // whatever app handles ACTION_VIEW.
                        Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(data);
                    } else { //重定向到其它地址
                        // Segment 1 of the path is the id. For example, ".../b/123.html" gives
                        // "123.html" and then "123", which opens the book detail screen.
                        if (url.contains(".evdanix.com/b/")) {

                            String skuId = Uri.parse(url).getPathSegments().get(1);
                            skuId = skuId.replace(".html", "");
                            WapJumpUtils.jumpToBookDetail(WebMessageShowActivity.this, skuId, "notice_index");

                            return true;
                        } else if (url.contains(".evdanix.com/c/")) {
                            // Same extraction as above, but for the goods detail screen.
                            String goodsId = Uri.parse(url).getPathSegments().get(1);
                            goodsId = goodsId.replace(".html", "");
                            WapJumpUtils.jumpToGoodsDetail(WebMessageShowActivity.this, goodsId, "notice_index");
                            return true;
                        }
                        // Every other http(s) link loads in this WebView. Returning true in all
                        // cases means this code decides every navigation.
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default implementation forwards to the String overload above, so newer API
                // levels share the same routing.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The WebView is made visible and the bar restarts at 0 for every page start,
                // including redirects.
                view.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure of exactly the resolved url shows the error state. A
                // missing image or a failing redirected page does not.
                if (request.isForMainFrame() && url.equals(request.getUrl().toString())) { //判断是否是主页面,并且请求的url和上面加载的url是否一样
                    showErrorState();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //Android版本变量
                final int version = Build.VERSION.SDK_INT;
                //6.0及以上由另一个 onReceivedError 处理
                if (version >= Build.VERSION_CODES.M) {
                    // From API 23 the request-based overload handles errors, so this one acts only
                    // on older versions and the error state is not triggered twice.
                    return;
                }
                // Compared against the resolved page address, so only the main page's failure
                // counts.
                if (url.equals(failingUrl)) {
                    showErrorState();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
    }

    @Override
    public void initData() {
        // Runs after initViews, whose title-bar views initWebView uses.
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
        // Paired with the MobclickAgent.onPause call below so Umeng can measure time on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
