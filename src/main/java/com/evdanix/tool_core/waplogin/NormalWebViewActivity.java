/*
 * Shows a web page inside an AgentWeb browser that fills the content area, taking the address, a
 * fallback title and a title-bar switch from the launching Intent. The hooks from the base
 * activity split the setup: initDataBeforeView reads the extras, findView binds the header views,
 * initView builds the browser and loads the address (it needs the views from findView), and
 * initListener wires the header taps. Links with http or https stay in the same view, other
 * schemes go to an external app, and pages whose address contains /appointmentShow close the
 * screen on back instead of stepping through history. The browser's pause, resume and destroy
 * follow the activity's.
 */
package com.evdanix.tool_core.waplogin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.List;

public class NormalWebViewActivity extends DActivity implements Listeners.ClickListener {

    private TextView titleView;
    private RelativeLayout contentLayout;
    private RelativeLayout backLayout;
    private TextView rightTitleView;
    private View titleLayout;
    /**
     * Fallback title from the Intent, shown whenever a page reports no usable title of its own.
     */
    private String title;
    private String url;

    /**
     * Defaults to true when the isShowTitle extra is absent, and only decides whether the header
     * bar is visible.
     */
    private boolean showTitle;

    /**
     * Built in initAgentWeb; onPause, onResume, onDestroy and onKeyDown call it directly, so they
     * expect initView to have created it first.
     */
    private AgentWeb agentWeb;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_core_normal_webview;
    }

    @Override
    public void initDataBeforeView() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        showTitle = getIntent().getBooleanExtra("isShowTitle",true);

        // When UiCommonUtils rejects the address, the activity is finished because there would be
        // nothing to load.
        if (!UiCommonUtils.isValidString(url)) {
            finish();
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = (TextView) FBIA(R.id.tv_title);
        contentLayout = (RelativeLayout) FBIA(R.id.rl_content);

        backLayout = (RelativeLayout) FBIA(R.id.rl_back);
        rightTitleView = (TextView) FBIA(R.id.tv_title_right);
        titleLayout = FBIA(R.id.rl_title_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initAgentWeb();

        if(showTitle){
            titleLayout.setVisibility(View.VISIBLE);
        }else{
            titleLayout.setVisibility(View.GONE);
        }
    }
//    中间一个布局，上边顶只有返回键的布局，然后就是webView了
    public void initAgentWeb() {
        // Clears the container first so a repeat call does not stack a second browser on top of
        // the first one.
        contentLayout.removeAllViews();
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, NormalWebViewActivity.this.title);
                        // The page's own title wins; when it gives none, the Intent title fills
                        // the header instead.
                        if (UiCommonUtils.isValidString(title)) {
                            titleView.setText(title);
                        } else {
                            titleView.setText(NormalWebViewActivity.this.title);
                        }
                    }
                })
                .setMainFrameErrorView(R.layout.webview_tool_core_nonet_layout, -1)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url1) {
                        // The request-based callback hands the address to the string overload so
                        // both callback forms follow one rule, and it always reports the link as
                        // handled.
                        shouldOverrideUrlLoading(view, url1.getUrl().toString());
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url1) {
                        try {
                            // Any other scheme, for example tel:123, is offered to other apps as a
                            // VIEW intent; if no activity can take it the link is dropped, and
                            // returning true keeps the WebView from trying to load it.
                            if (!url1.startsWith("http://") && !url1.startsWith("https://")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                                if (canResolveIntent(intent)) {
                                    startActivity(intent);
                                }
                                return true;
                            }
                        } catch (Exception e) {
                            // If parsing or launching throws, false lets the WebView deal with the
                            // link itself.
                            return false;
                        }
                        // Web links load into this same view, so they stay on this screen and in
                        // its back history.
                        view.loadUrl(url1);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler e, SslError sslError) {
                        // Any certificate error cancels the load rather than continuing with the
                        // page.
                        e.cancel();
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(this.url);
        //调节页面大小
        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);
        rightTitleView.setVisibility(View.GONE);
    }


    @Override
    public void initListener() {
        BindingClickHelper.bindClick(backLayout, this);
        BindingClickHelper.bindClick(rightTitleView, this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            // With no browser or no current page address there is nothing to go back through, so
            // the tap is ignored.
            if (agentWeb == null || !UiCommonUtils.isValidString(agentWeb.getWebCreator().getWebView().getUrl())) {
                return;
            }
            // An address containing /appointmentShow closes the screen at once instead of stepping
            // back through web history.
            if (agentWeb.getWebCreator().getWebView().getUrl().contains("/appointmentShow")) {
                NormalWebViewActivity.this.finish();
                return;
            }
//            关键代码，控制页面返回，否则是按返回键是finish掉了
            if (!agentWeb.back()) {
                finish();
            }

        }

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onPause() {
        // Forwards the activity lifecycle to the browser so the page pauses and resumes with the
        // screen; onDestroy below releases it.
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
        // Mirrors onClick: on the back key, a page whose address contains /appointmentShow closes
        // the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (agentWeb != null && UiCommonUtils.isValidString(agentWeb.getWebCreator().getWebView().getUrl())) {
                if (agentWeb.getWebCreator().getWebView().getUrl().contains("/appointmentShow")) {
                    finish();
                    return true;
                }
            }
        }
        // Otherwise AgentWeb gets the key first; keys it reports as handled stop here and the rest
        // go to the superclass.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();

    }

    public boolean canResolveIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents, the kind
        // startActivity would choose; an empty list means no app handles the scheme.
        List<ResolveInfo> resolveInfo = (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY));
        return resolveInfo.size() > 0;
    }
}
