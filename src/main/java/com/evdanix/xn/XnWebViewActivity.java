/*
 * Shows one web page, taken from the "url" intent extra, in an AgentWeb view with a title bar, a
 * back button and a no-network image. onCreate reads the URL, builds and loads the web view, then
 * wires the clicks. The WebViewClient switches between the web container and the no-network image
 * as pages start or fail, and tapping the image reloads when a network is available. Lifecycle
 * calls are forwarded to AgentWeb, and on destroy a consultation event is reported using values
 * from the settings prefs.
 */
package com.evdanix.xn;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.xntongji.XnTongjiCall;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.xn.res.R;

public class XnWebViewActivity extends Activity implements View.OnClickListener{

    private String url;
    private TextView titleView;
    private FrameLayout backLayout;
    private FrameLayout webContainer;
    private ImageView noNetImage;
    private AgentWeb agentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Order matters: findViews loads url, so the extra must be read first, and setListeners
        // needs the views that findViews looks up.
        readUrlFromIntent();
        findViews();
        setListeners();
    }

    public void  readUrlFromIntent() {
        // url stays null when the extra is absent, and the retry tap then skips reloading.
        url = getIntent().getStringExtra("url");
    }

    public void  findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        noNetImage = (ImageView) findViewById(R.id.iv_sellbook_nonet);
        backLayout = (FrameLayout) findViewById(R.id.fl_back);
        webContainer = (FrameLayout) findViewById(R.id.fl_web);
        // MATCH_PARENT makes the web view fill the container. The two client fields are
        // initialised before onCreate runs, so they are already set here.
        agentWeb = AgentWeb.with(this).setAgentWebParent(webContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper().createAgentWeb().ready().go(url);
    }

    public void setListeners() {
        backLayout.setOnClickListener(this);
        noNetImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the page. The no-network image works as a retry button, which does nothing
        // while offline.
        if (v.getId() == R.id.fl_back) {
            finish();
        } else if (v.getId() == R.id.iv_sellbook_nonet) {
            if(DeviceUtils.isNetworkAvailable(getBaseContext())) {
                noNetImage.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(url)) {
                    agentWeb.getUrlLoader().loadUrl(url);
                }
            }
        }
    }

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads end in the string version, which loads each non-empty link in this
            // same web view. Missing or empty URLs are consumed by returning true.
            if (request != null && null != request.getUrl()) {
                String url = request.getUrl().toString();
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page load hides any earlier error image.
            webContainer.setVisibility(View.VISIBLE);
            noNetImage.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any reported load error swaps the web container for the tappable no-network image,
            // which onClick reverses once a network is back.
            noNetImage.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with invalid certificates are not loaded
            handler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar follows the page title.
            titleView.setText(title);
        }
    };

    @Override
    protected void onPause() {
        // AgentWeb's web view is paused before the activity's own onPause, and resumed before its
        // onResume below.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web cache is cleared before the web view is destroyed.
        agentWeb.clearWebCache();
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        // Report the consultation with the values saved in the settings
        XnTongjiCall.consultation(
                getBaseContext(),
                PrefUtils.getSettingInt(getBaseContext(), "skuId", 1),
                PrefUtils.getSettingString(getBaseContext(), "scene", ""),
                PrefUtils.getSettingString(getBaseContext(), "position", ""),
                "oconsult",
                PrefUtils.getSettingString(getBaseContext(), "time", ""),
                PrefUtils.getSettingString(getBaseContext(), "userId", "-1"),
                PrefUtils.getSettingString(getBaseContext(), "mobile", "-1"),
                PrefUtils.getSettingString(getBaseContext(), "wx", "-1"),
                PrefUtils.getSettingInt(getBaseContext(), "xnType", 1));
    }

    /**
     * Gives other code access to Activity's default dialog creation, which the override below
     * replaces.
     */
    final Dialog createSuperDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Every managed dialog request goes to PermissionDialogHook along with this activity.
        return PermissionDialogHook.createPermissionDialog(this, id, args);
    }
}
