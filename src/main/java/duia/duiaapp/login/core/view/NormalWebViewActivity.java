/*
 * Loads a URL passed in the intent into an AgentWeb view placed inside rl_content, with a title
 * bar that follows the page's title. The DActivity hooks read the extras, look up the views, build
 * the AgentWeb and bind the clicks. The web client and chrome client share the url and title
 * fields: navigation records them, and the title bar falls back to them. Pause, resume, destroy
 * and key events are passed to AgentWeb, so agentWeb must already exist when these callbacks run.
 */
package duia.duiaapp.login.core.view;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import duia.duiaapp.login.R;

public class NormalWebViewActivity extends DActivity implements View.OnClickListener {

    private String url;
    /**
     * Copy of the first URL, kept while url changes with navigation.
     */
    private String initialUrl;
    private String title;
    /**
     * Copy of the title extra; if that extra is empty, the first valid page title fills it.
     */
    private String initialTitle;
    private String urlType;

    private TextView titleView;
    private RelativeLayout contentLayout;

    private TextView titleRightView;
    private RelativeLayout backLayout;
    private AgentWeb agentWeb;

    /**
     * Defaults to true when the intent does not carry the extra.
     */
    private boolean goMain = true;
    private boolean isShare;
    private boolean isShowZX;
    private TextView jpushZxView;

    private String sharePicUrl;


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.login_activity_normal_webview;
    }

    @Override
    public void initDataBeforeView() {

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initialUrl = url;
        initialTitle = title;
        isShare = getIntent().getBooleanExtra("isShare", false);
        isShowZX = getIntent().getBooleanExtra("isShowZX", false);
        urlType = getIntent().getStringExtra("urlType");
        goMain = getIntent().getBooleanExtra("goMain", true);
        sharePicUrl = getIntent().getStringExtra("sharePicUrl");
        // A missing or invalid url closes the activity, since there is nothing to load.
        if (!UiCommonUtils.isValidString(url)) {
            finish();
        }
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        titleView = (TextView) FBIA(R.id.tv_title);
        contentLayout = (RelativeLayout) FBIA(R.id.rl_content);
        backLayout = (RelativeLayout) FBIA(R.id.rl_back);
        titleRightView = (TextView) FBIA(R.id.tv_title_right);
        jpushZxView = (TextView) FBIA(R.id.tv_jpush_zx);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initAgentWeb();
    }

    public void initAgentWeb() {
        // Cleared first so that calling this again replaces the web view instead of adding a
        // second one.
        contentLayout.removeAllViews();
        // Uses STRICT_CHECK security and a null main-frame error view, and loads url as soon as
        // the AgentWeb is ready.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(null)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);
        // The share and ZX views are only switched on here, from the intent flags.
        if (isShare) {
            titleRightView.setVisibility(View.VISIBLE);
        }
        if (isShowZX) {
            jpushZxView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(backLayout, this);
        BindingClickHelper.bindClick(titleRightView, this);
        BindingClickHelper.bindClick(jpushZxView, this);
    }


    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_back) {
            finish();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        // Returning false lets the WebView load the link itself. The title read here belongs to
        // the page being left, because the new page has not loaded yet; onPageUrlChanged receives
        // the new url.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            NormalWebViewActivity.this.url = url;
            NormalWebViewActivity.this.title = view.getTitle();
            onPageUrlChanged(view, NormalWebViewActivity.this.url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String tempTitle = view.getTitle();
            if (UiCommonUtils.isValidString(tempTitle)) {
                titleView.setText(tempTitle);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of continuing.
            handler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            super.onReceivedTitle(view, title);
            if (UiCommonUtils.isValidString(pageTitle)) {
                titleView.setText(pageTitle);
                if (TextUtils.isEmpty(initialTitle)) {
                    initialTitle = pageTitle;
                }
            } else {
                titleView.setText(title);
            }
        }

    };

    @Override
    public void onPause() {
        // AgentWeb pauses before the activity does, and on resume it resumes before the activity
        // does.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (agentWeb.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Empty hook called on each navigation with the new url; a subclass can override it to react.
     */
    public void onPageUrlChanged(WebView view, String url) {
    }
}
