/*
 * Shows the web page named by the "qqUrl" intent extra in a WebView, with a no-network layout and
 * a retry button. initResources must run before initData and initOperations, because they read
 * context and qqUrl. Settings go through WebViewSettingsHook, which keeps file access off whatever
 * value is passed in. Page start shows the loading state, page finish takes the title from the
 * page and hides it, and a load error swaps in the no-network layout. Resume and pause forward to
 * the WebView and record the page in analytics.
 */
package com.evdanix.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class QQChatActivity extends BaseActivity {
  private LinearLayout backLayout;
  private WebView webView;
  private ImageView rightImageView;
  private TextView titleText;
  private TextView rightText;
  private RelativeLayout rightLayout;
  private Context context;
  private String qqUrl;
  private Button retryButton;
  private RelativeLayout noNetworkLayout;

  @Override
  public void initLayout() {
    setContentView(R.layout.video_activity_qqchat);
  }

  @Override
  public void initViews() {
    webView = (WebView) findViewById(R.id.web_qqchat);
    rightImageView = (ImageView) findViewById(R.id.iv_bar_right);
    titleText = (TextView) findViewById(R.id.bar_title);
    rightText = (TextView) findViewById(R.id.tv_bar_right);
    backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
    rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
    // The right-hand bar text and its whole container are hidden; this screen only uses back and
    // title.
    rightText.setVisibility(View.GONE);

    retryButton = (Button) findViewById(R.id.againbutton);
    noNetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);

    rightLayout.setVisibility(View.GONE);
  }

  @Override
  public void initData() {

    backLayout.setOnClickListener(this);
    retryButton.setOnClickListener(this);
    // This listener replaces the one set on the line above, so retry clicks are handled here and
    // not in onClick.
    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no network the layout stays visible and only a toast is shown.
        if (CommonUtils2.isNetworkAvailable(context)) {
          noNetworkLayout.setVisibility(View.GONE);
          webView.loadUrl(qqUrl);
        } else {
          ToastUtils.showToast(context,getResources().getString(R.string.ssx_no_net),Toast.LENGTH_SHORT);
        }
      }
    });
  }

  @Override
  public void initOperations() {
    webView.setWebChromeClient(new WebChromeClient());

    WebViewSettingsHook.proxyGetSettings(webView).setJavaScriptEnabled(true);
    // Passing true has no effect here: the hook always writes false.
    WebViewSettingsHook.proxySetAllowFileAccess(WebViewSettingsHook.proxyGetSettings(webView), true);
    WebViewSettingsHook.proxyGetSettings(webView).setDefaultTextEncodingName("UTF-8");
    WebViewSettingsHook.proxyGetSettings(webView).setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染优先级

    // The cache mode is chosen once, when the page is first set up; the retry button does not
    // change it.
    if (CommonUtils2.isNetworkAvailable(context)) {
      WebViewSettingsHook.proxyGetSettings(webView).setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      WebViewSettingsHook.proxyGetSettings(webView).setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 无网络，加载本地缓存
    }

    // The page load starts before the WebViewClient is attached just below.
    webView.loadUrl(qqUrl);
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar title follows the loaded page's own title.
        titleText.setText(webView.getTitle());
        dismissLoading();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        showLoading(null);
        // Makes the WebView visible again after an earlier error hid it.
        webView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        noNetworkLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // Loading a bundled empty page replaces the WebView's own error page behind the no-network
        // layout.
        webView.loadUrl("file:///android_asset/empty_html.html");
      }
    });
  }

  @Override
  public void initResources() {
    context = this;
    Intent intent = getIntent();
    qqUrl = intent.getStringExtra("qqUrl");
  }

  @Override
  public void onClick(View v) {
     // Only the back bar finishes the activity; other views routed here are ignored.
     if(v.getId() == R.id.action_bar_back){
       finish();
     }
  }
  @Override
  protected void onResume() {
    super.onResume();
    webView.onResume();
    // Starting and ending the page record in onResume and onPause pairs the analytics calls for
    // every visit.
    MobclickAgent.onPageStart("WebTeacherActivity"); //统计页面
    MobclickAgent.onResume(this);
  }


  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("WebTeacherActivity");
    MobclickAgent.onPause(this);
    webView.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The WebView is destroyed after super.onDestroy and the field cleared so the activity no
    // longer holds it.
    webView.destroy();
    webView = null;
  }
}
