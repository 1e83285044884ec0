/*
 * Shows the page named by the "url" Intent extra in an AgentWeb view and keeps the header title in
 * step with the page title. Every navigation is intercepted: non-http(s) links go to an external
 * activity, http(s) links that carry a JSON object in braces are dispatched to the PayCreater
 * callback, and other links load in place. The url field follows each intercepted http(s) link,
 * and the back button and back key read it to choose between closing the screen and going back in
 * history. Lifecycle events go to AgentWeb, so initAgentWeb must have run in onCreate first.
 */
package pay.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pay.clientZfb.R;
import pay.clientZfb.paypost.creater.CallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;

/**
 * Description: 加载普通网页界面
 */
public class NormalWebActivity extends BasePayActivity implements View.OnClickListener {


    private TextView titleView;
    private RelativeLayout contentLayout;
    private AgentWeb agentWeb;
    /**
     * Starts as the Intent extra and is replaced by each http(s) link seen in
     * shouldOverrideUrlLoading; back handling reads it.
     */
    private String url;
    /**
     * Passed through unchanged in the bundle of the status callback.
     */
    private String urlType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class sets up the event bus and status bar here, before this layout exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm_activity_normal_webview);

        url = getIntent().getStringExtra("url");
        urlType = getIntent().getStringExtra("urlType");
        bindViews();
        // Needs both the bound contentLayout and the url extra, so it runs last.
        initAgentWeb();
    }


    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        contentLayout = findViewById(R.id.rl_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initAgentWeb() {
        // Clears the container so the AgentWeb view is its only child.
        contentLayout.removeAllViews();
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        titleView.setText(title);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.pm_webview_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);
        // Exposes a PayWebJsBridge to page scripts under the name "supportJs".
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new PayWebJsBridge(NormalWebActivity.this));
    }


    private WebViewClient webViewClient = new WebViewClient() {



        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Delegates to the String overload and always returns true, so the WebView never loads
            // a link by itself; only the String overload's loadUrl does.
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (!CommonUtils.checkString(url)) {
                    return true;
                }
                this.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!CommonUtils.checkString(url)) {
                return true;
            }
            try {
                // For example "tel:123" becomes an ACTION_VIEW intent: it starts and the screen
                // closes if an activity can handle it; if none can, the page stays. Any exception
                // returns false so the WebView handles the link.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (canResolveIntent(intent)) {
                        startActivity(intent);
                        finish();
                    }
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            NormalWebActivity.this.url = url;
            Matcher matcher = null;
            try {
                String uri = NormalWebActivity.this.url;
                uri = uri.replaceAll("%20", "\\+");
                uri = uri.replaceAll(":", "%3A");
                uri = uri.replaceAll("/", "%2F");
                uri = URLDecoder.decode(uri, "utf-8");
                // The match is greedy, so it runs from the first "{" to the last "}".
                matcher = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE).matcher(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //hook
            JSONObject jsonObject = null;
            if (matcher != null && matcher.find()) {
                try {
                    // If parsing fails, jsonObject stays null and the link loads in place.
                    jsonObject = JSON.parseObject(matcher.group());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Keys are tried in the order comId, status, classId, bdUrl, haimiUrl, serviceKey. The
            // first that passes checkString wins, and only while a callback is set. The bdUrl and
            // haimiUrl branches keep this screen open, while the others close it. If JSON was
            // found but no branch runs, nothing loads and the current page stays.
            if (jsonObject != null) {
                jsonObject.getString("orderId");
                String comId = jsonObject.getString("comId");
                String status = jsonObject.getString("status");
                String classId = jsonObject.getString("classId");
                String bdUrl = jsonObject.getString("bdUrl");
                String haimiUrl = jsonObject.getString("haimiUrl");
                String serviceKey = jsonObject.getString("serviceKey");
                CallBack icmb = PayCreater.getInstance().callBack;
                //跳转课程详情
                if (CommonUtils.checkString(comId) && icmb != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "duiaapp");
                    bundle.putString("task", "scheme");
                    bundle.putString("taskdata", "commodity");
                    bundle.putString("commodityid", comId);
                    icmb.login(bundle);
                    finish();
                } else if (CommonUtils.checkString(status) && icmb != null) { //状态相关
                    Bundle b = new Bundle();
                    b.putString("urlType", urlType);
                    b.putString("status", status);
                    icmb.operate(b);
                    finish();
                } else if (CommonUtils.checkString(classId) && icmb != null) { //课程界面
                    Bundle b = new Bundle();
                    b.putString("classId", classId);
                    icmb.jumpToClass(b);
                    finish();
                } else if (CommonUtils.checkString(bdUrl) && icmb != null) { //百度分期
                    Bundle b = new Bundle();
                    b.putString("bdUrl", bdUrl);
                    icmb.jumpToBaiduPay(b);
                } else if (CommonUtils.checkString(haimiUrl) && icmb != null) { //嗨米分期
                    Bundle b = new Bundle();
                    b.putString("haimiUrl", haimiUrl);
                    icmb.jumpHaimiPay(b);
                } else if(CommonUtils.checkString(serviceKey) && icmb != null) { //打开智齿客服
                    Bundle b = new Bundle();
                    b.putString("jsonObject", jsonObject.toJSONString());
                    icmb.jumpToZhichi(b);
                    finish();
                }
            } else {
                // Because true is always returned, plain http(s) links must be loaded explicitly
                // here.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sets the title again once loading ends, and skips empty titles so the previous text
            // stays.
            String title = view.getTitle();
            if (CommonUtils.checkString(title)) {
                titleView.setText(title);
            }
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // Closes at once when the current link is on the listed payment host or is not
            // http(s). Otherwise it steps back in web history and closes only when there is none.
            if (url.contains("co.baifubao.com") || !(url.startsWith("http://") || url.startsWith("https://"))) {
                finish();
            } else {
                if (!agentWeb.back()) {
                    finish();
                }
            }
        }
    }


    @Override
    public void onPause() {
        // Lets AgentWeb pause the page along with the activity.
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
        // The web view is torn down before the base class unregisters from the event bus.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same close rule as the back button. After finish() the key still reaches
        // super.onKeyDown. When AgentWeb does not consume the key, super handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && (url.contains("co.baifubao.com") || !(url.startsWith("http://") || url.startsWith("https://")))) {
            finish();
        } else {
            if (agentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean canResolveIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the check to activities accepting the default category, which
        // are the ones startActivity can resolve an implicit intent to.
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

}
