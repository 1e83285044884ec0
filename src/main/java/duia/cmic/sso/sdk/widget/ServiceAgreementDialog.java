/*
 * Dialog that shows the web page at the given URL under a title bar. The constructor prepares the
 * window, taking status and navigation bar colours from the shared AuthThemeConfig, and builds a
 * vertical container that holds only the title bar. The WebView is created on the first show,
 * appended below the title bar, and loads the URL. Both the title bar's click handler and dismiss
 * stop any load in progress. The WebView is kept, so later shows reuse it without loading again.
 */
package duia.cmic.sso.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import duia.cmic.sso.sdk.AuthThemeConfig;
import duia.cmic.sso.sdk.auth.AuthnHelper;
import duia.cmic.sso.sdk.utils.TitleBarFactory;

public class ServiceAgreementDialog
  extends Dialog
{
  private LinearLayout container;
  private String url;
  private WebView webView;
  
  public ServiceAgreementDialog(Context context, int themeResId, String url)
  {
    super(context, themeResId);
    this.url = url;
    setupWindow();
  }
  
  private void setupWindow()
  {
    // It must be requested before setContentView below.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFeatureDrawableAlpha(0, 0);
    AuthThemeConfig themeConfig = AuthnHelper.getInstance(null).getAuthThemeConfig();
    // A configured colour of 0 leaves the system bar colours unchanged.
    if ((Build.VERSION.SDK_INT >= 21) && (themeConfig.getStatusBarColor() != 0))
    {
      // setStatusBarColor takes effect only when the window draws system bar backgrounds and
      // translucent status is off.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().setStatusBarColor(themeConfig.getStatusBarColor());
      getWindow().setNavigationBarColor(themeConfig.getStatusBarColor());
    }
    if (Build.VERSION.SDK_INT >= 23) {
      if (themeConfig.isLightColor()) {
        // The light status bar flag gives dark icons; 0 clears every system UI flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      } else {
        getWindow().getDecorView().setSystemUiVisibility(0);
      }
    }
    setContentView(createContentView());
  }
  
  private ViewGroup createContentView()
  {
    this.container = new LinearLayout(getContext());
    this.container.setOrientation(LinearLayout.VERTICAL);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.container.setLayoutParams(layoutParams);
    // The click handler is the dialog's only close control in the title bar.
    RelativeLayout titleBar = TitleBarFactory.createTitleBar(getContext(), 1118481, 2236962, "服务条款", new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // webView is still null if show was never called. cancel lets a cancel listener run as
        // well as dismissing.
        if (ServiceAgreementDialog.this.webView != null) {
          ServiceAgreementDialog.this.webView.stopLoading();
        }
        ServiceAgreementDialog.this.cancel();
      }
    });
    this.container.addView(titleBar);
    return this.container;
  }
  
  public void dismiss()
  {
    // Only loading is stopped; the WebView stays in the container for the next show.
    super.dismiss();
    if (this.webView != null) {
      this.webView.stopLoading();
    }
  }
  
  public void show()
  {
    if (this.webView == null) {
      initWebView();
    }
    super.show();
  }
  
  private void initWebView()
  {
    this.webView = new WebView(getContext());
    // Going through the proxy turns file access off before JavaScript is enabled.
    ServiceAgreementDialog$_lancet.com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(this.webView).setJavaScriptEnabled(true);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    this.container.addView(this.webView, layoutParams);
    // Before API 17, these names are JavaScript interfaces the platform registers on WebViews
    // itself.
    if (Build.VERSION.SDK_INT < 17)
    {
      this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
      this.webView.removeJavascriptInterface("accessibility");
      this.webView.removeJavascriptInterface("accessibilityTraversal");
    }
    this.webView.setWebViewClient(new WebViewClient()
    {
      // Every link is loaded in this same WebView. Returning true tells it the URL has been
      // handled.
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        ServiceAgreementDialog.this.webView.loadUrl(url);
        return true;
      }
    });
    this.webView.loadUrl(this.url);
  }
}
