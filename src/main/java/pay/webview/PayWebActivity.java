/*
 * Shows a shop or payment web page in an embedded AgentWeb view and turns certain link clicks into
 * native actions. Links whose decoded text holds a JSON object in braces are parsed, and the first
 * non-empty key picks one action: login-and-buy, paying an order, reporting a status, opening a
 * class or service screen, opening another web activity, or sharing. Other http links load in
 * place, and other schemes are handed to any app that can open them. Paying an order fetches
 * details and a signed string through PayPresenter and starts an asynchronous Alipay call whose
 * result comes back to payHandler, which reports through the global PayCreater callback. The
 * bookPay and productPage flags are set from each URL, both when a link is clicked and when a page
 * finishes, and they steer payment reporting, sharing and back handling. Setup reads the intent
 * extras, then binds the views, then builds the web view, because building it needs contentLayout.
 */
package pay.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.library.util.NetworkUtils2;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.AlipayHelper;
import pay.clientZfb.AlipayPayClient;
import pay.clientZfb.AlipayResult;
import pay.clientZfb.R;
import pay.clientZfb.net.BaseModel;
import pay.clientZfb.paypost.PayDetailsCallBack;
import pay.clientZfb.paypost.PayListEntity;
import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.ZfbSignInfoCallBack;
import pay.clientZfb.paypost.creater.CallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.common.CookieHelper;
import pay.common.FileChooser;
import pay.common.PayResult;
import pay.common.ToastHelper;
import pay.freelogin.CommonUtils;

/**
 * Besides the web clients this class handles title-bar clicks, and as a SimpleCallback its execute
 * asks the page to run its reload script.
 */
public class PayWebActivity extends BasePayActivity implements View.OnClickListener, SimpleCallback {
    /**
     * bookPay is true on book-order pages and decides whether payment results go to the book
     * callbacks or the general ones. It is also passed to the presenter and the login bundle.
     * productPage is true only while the last URL was under the shop's product path, and it picks
     * the share behaviour.
     */
    public boolean bookPay = false, productPage = false;
    private ImageView shareView;
    private AgentWeb agentWeb;
    private String url;
    /**
     * The urlType extra is compared only as a string: "12", "13" and "17" post the sticky reload
     * event after a success status, and "58" switches the status bar setup.
     */
    private String urlType;
    private String scene;
    private TextView titleView, rightBarView;
    private RelativeLayout contentLayout;
    /**
     * Recreated on every new intent, so earlier presenter calls keep the old instance.
     */
    private PayPresenter payPresenter;

    /**
     * Both clients below update bookPay and productPage with the same path rules, so the flags
     * follow the page whether the change comes from a click or from a redirect that finishes.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            Log.i("webtrace", "onPageStarted");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                String urlString = request.getUrl().toString();
                // An empty or rejected URL is swallowed, so nothing loads.
                if (!CommonUtils.checkString(urlString)) {
                    return true;
                }
                shouldOverrideUrlLoading(webView, urlString);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
            if (CommonUtils.checkString(urlString)) {
                // The confirm-order routes only notify the callback, and processing goes on to the
                // JSON and flag checks below.
                if (urlString.contains("webshop.example/order/confirmRoute?") || urlString.contains("webshop.example/confirmOrder?")) {
                    PayCreater.getInstance().callBack.onClickGoodsDetailBuyBtn();
                }
                // The app-store link for the main app is replaced by a native jump with an empty
                // bundle, and this screen closes.
                if (urlString.contains("a.app.qq.com/o/simple.jsp?pkgname=com.example.mainapp")) {
                    Bundle bundle = new Bundle();
                    PayCreater.getInstance().callBack.jumpToClass(bundle);
                    finish();
                    return true;
                }
            } else {
                return true;
            }
            // Only http and https links go through JSON detection. Every other scheme is offered
            // to installed apps below.
            if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
                Matcher m = null;
                try {
                    // "%20" becomes "+", and URLDecoder turns "+" into a space. The ":" and "/"
                    // escapes decode back to the same characters, so the net result is a full
                    // UTF-8 decode. A malformed % sequence throws, which leaves m null, and the
                    // URL then just loads.
                    String decodedUrl = urlString.replaceAll("%20", "\\+");
                    decodedUrl = decodedUrl.replaceAll(":", "%3A");
                    decodedUrl = decodedUrl.replaceAll("/", "%2F");
                    decodedUrl = URLDecoder.decode(decodedUrl, "utf-8");
                    // The greedy match runs from the first "{" to the last "}", so nested objects
                    // stay whole. For example, "...?d={"orderId":"7"}" yields {"orderId":"7"}.
                    String regex = "\\{.*\\}";
                    Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                    m = pattern.matcher(decodedUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject jsonObject = null;
                // If the braces hold invalid JSON, the parse failure is logged, jsonObject stays
                // null and the URL loads as an ordinary page.
                if (m != null && m.find()) {
                    try {
                        jsonObject = JSON.parseObject(m.group());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The keys are tried in a fixed order and only the first non-empty one acts. For
                // example, an object with both comId and orderId only starts login-and-buy and
                // never pays the order.
                if (jsonObject != null) {
                    String orderId = jsonObject.getString("orderId");
                    String comId = jsonObject.getString("comId");
                    String bookorder_skuId = jsonObject.getString("bookorder_skuId");
                    String status = jsonObject.getString("status");
                    String classId = jsonObject.getString("classId");
                    String bdUrl = jsonObject.getString("bdUrl");//跳转url
                    String haimiUrl = jsonObject.getString("haimiUrl");
                    String serviceKey = jsonObject.getString("serviceKey");
                    String appType = jsonObject.getString("appType");
                    String thisFXXQ = jsonObject.getString("thisFXXQ");
                    String promotionId = jsonObject.getString("promotionId");
                    String purchPoint = jsonObject.getString("purchPoint");

                    CallBack callBack = PayCreater.getInstance().callBack;
                    // With a commodity id, the promotion and group are passed empty, so
                    // loginAndPay puts the id in "commodityid".
                    if (CommonUtils.checkString(comId)) {
                        loginAndPay(comId, "", "");
                    } else if (CommonUtils.checkString(promotionId)) {
                        String groupId = jsonObject.getString("groupId");
                        loginAndPay(comId, promotionId, groupId);
                    } else if (CommonUtils.checkString(bookorder_skuId)) {
                        ToastHelper.showToast("bookorder_skuId:" + bookorder_skuId);
                    } else if (CommonUtils.checkString(orderId)) {
                        String hb_fq_num = jsonObject.getString("hb_fq_num");
                        String hb_fq_seller_percent = jsonObject.getString("hb_fq_seller_percent");
                        payOrder(orderId, hb_fq_num, hb_fq_seller_percent);
                    } else if (CommonUtils.checkString(status) && null != callBack) {
                        if (status.equals("0")) {
                            // This checks the url the activity was opened with, not the link that
                            // was just clicked.
                            if (url.contains(".webshop.example/evaluate") && PayCreater.getInstance().appType == 1) {
                                ToastHelper.showToast("恭喜 课程评价完成 成长值+1");
                            } else {
                                ToastHelper.showToast("操作成功！");
                            }
                            // A sticky post lets a PayWebActivity that registers later still
                            // receive onReload and refresh its page.
                            if ("17".equals(urlType) || "13".equals(urlType) || "12".equals(urlType)) {
                                EventBusHelper.postSticky(new EmptyPlaceholder());
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("urlType", urlType);
                            PayCreater.getInstance().callBack.operate(bundle);
                        } else if (status.equals("1")) {
                            ToastHelper.showToast("操作失败！");
                        }
                        finish();
                    } else if (CommonUtils.checkString(classId) && callBack != null) {
                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putString("classId", classId);
                        if (PayCreater.getInstance().isSSX) {
                            finish();
                        }
                        callBack.jumpToClass(bundle);

                    } else if (CommonUtils.checkString(bdUrl) && callBack != null) {
                        Intent intent = new Intent(PayWebActivity.this, NormalWebActivity.class);
                        intent.putExtra("url", bdUrl);
                        startActivity(intent);

                    } else if (CommonUtils.checkString(haimiUrl) && null != callBack) {
                        Intent intent = new Intent(PayWebActivity.this, NormalWebActivity.class);
                        intent.putExtra("url", haimiUrl);
                        startActivity(intent);

                    } else if (CommonUtils.checkString(serviceKey) && callBack != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("serviceKey", serviceKey);
                        bundle.putString("jsonObject", jsonObject.toJSONString());
                        bundle.putString("classId", classId);
                        callBack.jumpToZhichi(bundle);
                        Log.d("payment", "拦截-finish");
                        finish();

                    } else if (CommonUtils.checkString(appType)) {
                        if (urlString.contains("http://booksuccess")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("appType", appType);
                            bundle.putString("purchPoint", purchPoint);
                            callBack.operateBookSuccess(bundle);
                            Log.d("payment", "拦截-finish");
                            finish();
                        }
                    } else if (CommonUtils.checkString(thisFXXQ)) {
                        String sharetitle = jsonObject.getString("title");
                        String shareimg = jsonObject.getString("img");
                        int sharetype = jsonObject.getInteger("type");
                        //分享人id
                        String shareComId = jsonObject.getString("shareComId");
                        // The share type is read as an Integer and unboxed to int before being
                        // passed to the presenter.
                        payPresenter.sharePurchase(sharetype, sharetitle, thisFXXQ, shareimg, shareComId);
                    }
                } else {
                    // Without an embedded JSON object the link loads in this same WebView.
                    webView.loadUrl(urlString);
                }
                // These flag updates run after either branch, using the clicked URL, so they hold
                // even before the page finishes loading.
                CookieHelper.logCookie(PayWebActivity.this, urlString);
                if (urlString.contains(".webshop.example/b/") || urlString.contains("/bookorder/book")) {
                    bookPay = true;
                    PayCreater.getInstance().setBookPay(true);
                } else if (urlString.contains(".webshop.example/c/") || urlString.contains("/bookorder/class") || urlString.contains("/order/list")) {
                    bookPay = false;
                    PayCreater.getInstance().setBookPay(false);
                }

                if (urlString.contains(".webshop.example/p/")) {
                    productPage = true;
                } else {
                    productPage = false;
                }
            } else {
                // A scheme no app can open is dropped quietly, but true is still returned so the
                // WebView does not try it. An exception from parsing or starting the activity
                // returns false.
                try {
                    //非http链接交给能处理它的应用打开
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    if (canResolveIntent(intent)) {
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Log.i("webtrace", "onPageFinished");
            String title = webView.getTitle();

            if (CommonUtils.checkString(title)) {
                // A title longer than 12 characters is shown in full with "..." appended, so a
                // 15-character title shows 18 characters.
                if (title.length() > 12) {
                    titleView.setText(title + "...");
                } else {
                    titleView.setText(title);
                }
            }
            // The share icon is visible only under the shop's "/c/" and "/p/" paths.
            if (url.contains(".webshop.example/c/") || url.contains(".webshop.example/p/")) {
                shareView.setVisibility(View.VISIBLE);
            } else {
                shareView.setVisibility(View.GONE);
            }
            if (url.contains(".webshop.example/b/") || url.contains("/bookorder/book")) {
                bookPay = true;
                PayCreater.getInstance().setBookPay(true);
            } else if (url.contains(".webshop.example/c/") || url.contains("/bookorder/class") || url.contains("/order/list")) {
                bookPay = false;
                PayCreater.getInstance().setBookPay(false);
            }

            if (url.contains(".webshop.example/p/")) {
                productPage = true;
            } else {
                productPage = false;
            }
            //是否是购物车页面
            if (url.contains("/shopcart")) {
                rightBarView.setText(getResources().getString(R.string.pay_bar_right_text));
            } else {
                rightBarView.setVisibility(View.GONE);
            }
            // The PayOrder page sets bookPay only on this activity and leaves PayCreater's flag as
            // the earlier rules left it.
            if (url.contains(".webshop.example/PayOrder?")) {
                bookPay = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.i("webtrace", "onReceivedError  " + error.toString());
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("webtrace", "onReceivedError  " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    /**
     * The chrome client keeps the title in sync and routes file uploads to FileChooser. The three
     * openFileChooser overloads keep a single-Uri callback, and onShowFileChooser keeps a
     * Uri-array callback. The picked files come back through onActivityResult.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (CommonUtils.checkString(title) && titleView != null) {
                if (title.length() > 12) {
                    titleView.setText(title + "...");
                } else {
                    titleView.setText(title);
                }
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // The callback is stored before the picker starts so that the result can be delivered
            // to it later.
            fileChooser.setUploadCallback(valueCallback);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            PayWebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            fileChooser.setUploadCallback(valueCallback);
            // Any accept type containing "video" opens video recording instead of a file browser.
            if (acceptType.contains("video")) {
                //开始录像
                fileChooser.openVideoCamera();
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                PayWebActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            fileChooser.setUploadCallback(valueCallback);
            if (acceptType.contains("video")) {
                //开始录像
                fileChooser.openVideoCamera();
            } else {
                fileChooser.showChooser();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptTyps = fileChooserParams.getAcceptTypes();
            if (acceptTyps.length == 0) {
                return true;
            }
            fileChooser.setUploadCallbacks(filePathCallback);
            if (acceptTyps[0].contains("video")) {
                //开始录像
                fileChooser.openVideoCamera();
            } else {
                fileChooser.showChooser();
            }
            return true;
        }
    };
    /**
     * Receives what 1 from the asynchronous Alipay calls in payOrder. obj is either a Map, read
     * through PayResult, or a String, parsed by AlipayResult. For what 2, the object is shown in a
     * toast.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String resultStatus = "";
                    if (msg.obj instanceof Map<?, ?>) {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        resultStatus = payResult.getResultStatus();
                    } else {
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        resultStatus = payResult.resultStatus;
                    }
                    CallBack callBack = PayCreater.getInstance().callBack;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayWebActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if (callBack != null) {
                            if (bookPay) {
                                callBack.payBookSuccess(PayCreater.getInstance().orderId);
                            } else {
                                callBack.updateUserState();
                                callBack.paySuccess(PayCreater.getInstance().orderId);
                            }

                        }
                        Log.d("payment", "支付包finish");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayWebActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(PayWebActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayWebActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        if (callBack != null) {
                            if (bookPay) {
                                callBack.payBookFail(PayCreater.getInstance().orderId);
                            } else {
                                callBack.payFail(PayCreater.getInstance().orderId);
                            }

                        }
                        Log.d("payment", "支付包finish");
                    }
                    break;
                }
                case 2:
                    Toast.makeText(PayWebActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created only in initViews, so an intent delivered to onNewIntent reuses the same chooser and
     * its pending callbacks.
     */
    private FileChooser fileChooser;
    /**
     * Set from the "isFinish" extra and forced true by onEvent.
     */
    private boolean finishOnReturn = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookPay = PayCreater.getInstance().isBookPay();
        url = intent.getStringExtra("url");
        urlType = intent.getStringExtra("urlType");
        scene = intent.getStringExtra("scene");
        finishOnReturn = intent.getBooleanExtra("isFinish", false);
        PayCreater.getInstance().setScene(scene);
        payPresenter = new PayPresenter(this, this);
        // The cache is kept only when the app type is 30.
        if (PayCreater.getInstance().appType != 30) {
            CommonUtils.clearCache();
        }

        initViews3();
        initAgentWeb();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.pm_activity_normal_webview);
        bookPay = PayCreater.getInstance().isBookPay();
        url = getIntent().getStringExtra("url");
        urlType = getIntent().getStringExtra("urlType");
        scene = getIntent().getStringExtra("scene");
        finishOnReturn = getIntent().getBooleanExtra("isFinish", false);
        PayCreater.getInstance().setScene(scene);
        payPresenter = new PayPresenter(this, this);
        fileChooser = new FileChooser(this);
        if (PayCreater.getInstance().appType != 30) {
            CommonUtils.clearCache();
        }


        initViews3();
        initAgentWeb();
    }

    private void initViews3() {
        titleView = findViewById(R.id.tv_title);
        rightBarView = findViewById(R.id.tv_bar_right);
        rightBarView.setOnClickListener(this);
        contentLayout = findViewById(R.id.rl_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        shareView = findViewById(R.id.iv_title_share);
        shareView.setOnClickListener(this);
    }

    private void initAgentWeb() {
        // Login cookies are set before go(url), so the first request already carries the token
        // when the callback enables cookies.
        if (PayCreater.getInstance().callBack.openCookie()) {
            CookieHelper.setLoginCookies(this, PayCreater.getInstance().callBack.getToken());
        }
        contentLayout.removeAllViews();
        // go(url) starts loading at once with the two clients above. closeWebViewClientHelper
        // stops AgentWeb from adding its own URL handling in front of webViewClient.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.pm_webview_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);
        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);
        // Page scripts reach the native bridge under the name "supportJs".
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new PayWebJsBridge(this));
        // Any download the page starts only shows a toast and no file is fetched.
        agentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                ToastHelper.showToast("暂不支持展示");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.iv_back) {
            this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (resId == R.id.iv_title_share) {
            // On product pages the page reshares itself. Otherwise the value returned by
            // commodity_info() is handed to the presenter as a string to share.
            if (productPage) {
                agentWeb.getJsAccessEntrace().quickCallJs("shareReload()");
            } else {
                agentWeb.getJsAccessEntrace().callJs("commodity_info()", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                        handleCommodityInfo((String) o);
                    }

                    public void handleCommodityInfo(String data) {
                        payPresenter.shareCommodityInfo(data);
                    }
                });
            }
        } else if (resId == R.id.tv_bar_right) {
            // The label doubles as the state: it sends edit(0) and swaps to the completion text
            // when showing the default text, and otherwise sends edit(1) and swaps back.
            if (rightBarView.getText().equals(getResources().getString(R.string.pay_bar_right_text))) {
                agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.edit(0)");
                rightBarView.setText(getResources().getString(R.string.pay_bar_complete_edit_text));
            } else {
                agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.edit(1)");
                rightBarView.setText(getResources().getString(R.string.pay_bar_right_text));
            }
        }
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("payment", "onResume");
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("payment", "onDestroy");
        if (PayCreater.getInstance().isClearCache()) {
            agentWeb.clearWebCache();
        }
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        PayCreater.getInstance().isSpecial = false;
        PayCreater.getInstance().setBookShop(false);
        PayCreater.getInstance().setBookPay(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        final String url1 = agentWeb.getWebCreator().getWebView().getOriginalUrl();
        if (url1 == null) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (url1.contains("/bookshop/recom?") && url1.contains("tabType=0")) {
                    finish();
                } else if (url1.contains("webshop.example/bookshop?") || url1.contains("webshop.example/bookorder/list") || url1.contains("webshop.example/bookorder?")) {
                    finish();
                } else if (PayCreater.getInstance().isSSX && url1.contains(".webshop.example/b/")) {
                    if (PayCreater.getInstance().callBack.bookCanBack(this, this)) {
                        if (!agentWeb.back()) {
                            finish();
                        }
                    }
                    return false;
                } else if (url1.contains("webshop.example/bookorder/evaluate")) {
                    if (null != agentWeb) {
                        agentWeb.getJsAccessEntrace().callJs("Hybrid.triggerBack()");
                        return true;
                    }
                } else if (url1.contains("webshop.example/shopcart") || url1.contains("webshop.example/flashsale") || url1.contains("webshop.example/bookhot")) {
                    if (null != agentWeb) {
                        if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                            agentWeb.back();
                            while (agentWeb.getWebCreator().getWebView().canGoBack()) {
                                agentWeb.back();
                            }
                        } else {
                            finish();
                        }
                    }
                    return false;
                } else if (PayCreater.getInstance().isBookShop() && !url1.contains("/bookshop") && NetworkUtils2.isNetworkConnected(this)
                        && (url1.contains(".webshop.example/b/") || url1.contains(".webshop.example/c/"))) {
                    if (bookPay) {
                        PayCreater.getInstance().callBack.showDialog(this, 2);
                    } else {
                        PayCreater.getInstance().callBack.showDialog(this, 1);
                    }
                } else if (url1.contains("/order/list") || url1.contains("/pay/fail") || url1.contains("/payFail")) {//支付失败
                    finish();
                    return true;
                } else if (url1.contains(".taobao.com") || url1.contains(".tmall.com")) {
                    agentWeb.back();
                    agentWeb.back();
                    return true;

                } else if (url1.contains("/pay/success") || url1.contains("/paySuccess")) {//支付成功
                    while (agentWeb.getWebCreator().getWebView().canGoBack()) {
                        agentWeb.back();
                    }
                    return true;

                }
                break;
            default:
                return super.onKeyDown(keyCode, keyEvent);

        }
        if (null != agentWeb) {
            if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                agentWeb.back();
                return false;
            } else {
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * A non-empty promotionId takes the place of the commodity id. The book flags are written in
     * both cases with the same values, so the second write changes nothing. The bundle goes to the
     * app's login callback.
     */
    public void loginAndPay(String comId, String promotionId, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "duiaapp");
        bundle.putString("task", "scheme");
        bundle.putString("taskdata", "commodity");
        bundle.putString("sourcePosition", PayCreater.getInstance().getSourcePosition());
        bundle.putBoolean("isBookPay", bookPay);
        bundle.putBoolean("isBookShop", PayCreater.getInstance().isBookShop());
        if (CommonUtils.checkString(promotionId)) {
            bundle.putString("promotionId", promotionId);
            if (CommonUtils.checkString(groupId)) {
                bundle.putString("groupId", groupId);
            }
            bundle.putBoolean("isBookPay", bookPay);
            bundle.putBoolean("isBookShop", PayCreater.getInstance().isBookShop());
        } else {
            bundle.putString("commodityid", comId);
        }
        PayCreater.getInstance().callBack.login(bundle);
    }

    /**
     * The order id is stored in PayCreater first, because payHandler reads it from there when the
     * result arrives. findPayDetails then picks either the WAP package path or one of two
     * sign-info paths.
     */
    public void payOrder(String orderId, final String hbFqNum, final String hbFqSellerPercent) {
        PayCreater.getInstance().setOrderId(orderId);
        payPresenter.findPayDetails(orderId, bookPay, new PayDetailsCallBack() {
            @Override
            public void callwxPay(String payjson) {
                payPresenter.wxWapPayPackage(payjson, bookPay);
            }

            @Override
            public void successCallZfbPay(PayListEntity payListEntity) {
                // Only when both fields are non-empty does this use the Hb sign info with
                // AlipayHelper. Otherwise it uses the plain sign info with AlipayPayClient. Both
                // post to payHandler.
                if (CommonUtils.checkString(hbFqNum) && CommonUtils.checkString(hbFqSellerPercent)) {
                    payPresenter.getZFBHbPayInfo(payListEntity.getPayNum(), hbFqNum, new ZfbSignInfoCallBack() {
                        @Override
                        public void success(String signInfo) {
                            AlipayHelper helper = new AlipayHelper();
                            helper.payAsync(PayWebActivity.this, payHandler, signInfo);
                        }

                    });
                } else {
                    payPresenter.getZFBPayInfo(payListEntity.getPayNum(), new ZfbSignInfoCallBack() {
                        @Override
                        public void success(String signinfo) {
                            AlipayPayClient payClient = new AlipayPayClient();
                            payClient.payAsync(PayWebActivity.this, payHandler,signinfo);
                        }

                    });
                }
            }

            // These outcomes have empty handlers, so nothing is shown to the user.
            @Override
            public void faileCallZfbPay(PayListEntity payListEntity) {

            }

            @Override
            public void postErro(Throwable e) {

            }

            @Override
            public void postException(BaseModel data) {

            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishPayWebEvent finishPayWebEvent) {
        Log.d("payment", "onEvent");
        Log.d("payment", "onEvent--->FinishPayWebEvent  " + finishPayWebEvent.getUrl());
        if (finishPayWebEvent != null && CommonUtils.checkString(finishPayWebEvent.getUrl())) {
            Log.d("payment", "finishPayWebEvent != null");
            finishOnReturn = true;
            String url = finishPayWebEvent.getUrl();
            if (agentWeb != null) {
                Log.d("payment", "agentWeb != null");
                agentWeb.getUrlLoader().loadUrl(url);
            } else {
                Log.d("payment", "agentWeb == null");
            }
        } else {
            Log.d("payment", "finishPayWebEvent == null");
        }
        PayCreater.getInstance().callBack.SJJ_showDialog(this, "3", PayCreater.getInstance().isSpecial ? 1 : 0);
    }

    @Override
    public void execute() {
        if (null != agentWeb)
            agentWeb.getJsAccessEntrace().quickCallJs("appReload");
    }


    //粘性:如果该事件已经发送了，在订阅时也会收到
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReload(EmptyPlaceholder event) {
        // Being sticky, this also fires on registration if the event was posted before, and it
        // reloads the current URL.
        if (event != null && agentWeb != null && agentWeb.getUrlLoader() != null) {
            agentWeb.getUrlLoader().reload();
        }
    }

    /**
     * 此方法用于检查是否有Activity响应指定的Intent。
     */
    public boolean canResolveIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the check to activities that accept the default category,
        // which is what startActivity with an implicit intent would reach.
        List<ResolveInfo> resolveInfo =
                getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }


    @Override
    protected void initImmersionBar() {
        // Type "58" shows the top image views and sets up its own ImmersionBar. Every other type
        // uses the base setup.
        if ("58".equals(urlType)) {
            ImageView iv = (ImageView) findViewById(R.id.iv_top);
            findViewById(R.id.view_top).setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            immersionBar = ImmersionBar.with(this);
            immersionBar.fullScreen(false).fitsSystemWindows(false).keyboardEnable(false).navigationBarEnable(true).keyboardMode(16).init();
        } else {
            super.initImmersionBar();
        }

    }

    // 相机/相册权限申请结果
    void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the last entry of grantResults is checked, and an empty array counts as denied.
        // Code 10001 opens the camera and 10002 the gallery, and an exception while opening shows
        // the same prompt as a denial.
        boolean granted = grantResults.length >= 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 10001:
                try {
                    if (granted) {
                        fileChooser.openCamera();
                    } else {
                        ToastHelper.showToast("请允许相机权限");
                    }
                } catch (Exception e) {
                    ToastHelper.showToast("请允许相机权限");
                }
                break;
            case 10002:
                try {
                    if (granted) {
                        fileChooser.openGallery();
                    } else {
                        ToastHelper.showToast("请允许相册权限");
                    }
                } catch (Exception e) {
                    ToastHelper.showToast("请允许相册权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All arguments are passed to PermissionResultHook, and super is not called here.
        PermissionResultHook.onRequestPermissionsResultHook(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel on one of the four upload codes tells FileChooser to cancel the upload. A
        // cancel on any other code is simply ignored.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 50 || requestCode == 60 || requestCode == 5003 || requestCode == 70) {
                fileChooser.cancelUpload();
            }
            return;
        }

        switch (requestCode) {
            case 50:
                try {
                    // Before API 21 this uses the single callback and the camera Uri, and from 21
                    // on the array callback and the FileProvider Uri. Either way, a 1:1 crop is
                    // started that returns under 5003.
                    if (Build.VERSION.SDK_INT < 21) {
                        if (fileChooser.getUploadCallback() == null) {
                            return;
                        }
                        if (fileChooser.getCameraUri() != null) {
                            fileChooser.cropImage(fileChooser.getCameraUri(), 1, 1, 5003);
                        }
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        if (fileChooser.getUploadCallbacks() == null) {
                            return;
                        }
                        if (fileChooser.getFileProviderUri() != null) {
                            fileChooser.cropImage(fileChooser.getFileProviderUri(), 1, 1, 5003);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 60:
                // An image picked from the gallery is cropped the same way. A result without data
                // does nothing.
                if (data != null && data.getData() != null) {
                    Uri resultUri = data.getData();
                    fileChooser.cropImage(resultUri, 1, 1, 5003);
                }
                break;
            case 5003:
                // The temp file name uses the current index, which is then increased, so index 3
                // reads ".../temporary3.png" and the next crop uses 4.
                String path = getExternalCacheDir() + "/temporary" + fileChooser.getTempIndex() + ".png";
                fileChooser.setTempIndex(fileChooser.getTempIndex() + 1);
                Bitmap bitmap = fileChooser.decodeSampledBitmap(path, 320, 320);

                ByteArrayOutputStream outStr = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, outStr);

                // The cropped Uri goes to whichever callbacks are set, single or array. The
                // callbacks are not cleared here.
                if (fileChooser.getUploadCallback() != null) {
                    fileChooser.getUploadCallback().onReceiveValue(fileChooser.getCropUri());
                }

                if (fileChooser.getUploadCallbacks() != null) {
                    fileChooser.getUploadCallbacks().onReceiveValue(new Uri[]{fileChooser.getCropUri()});
                }
                break;
            case 70:
                // A plain file pick delivers data only on RESULT_OK, otherwise a null entry. The
                // callback that was used is then cleared so the next chooser can set its own.
                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                if (fileChooser.getUploadCallbacks() != null) {
                    fileChooser.getUploadCallbacks().onReceiveValue(new Uri[]{result});
                    fileChooser.setUploadCallbacks(null);
                } else if (fileChooser.getUploadCallback() != null) {
                    fileChooser.getUploadCallback().onReceiveValue(result);
                    fileChooser.setUploadCallback(null);
                }
        }
    }

    /**
     * Posting to the view runs the change on the UI thread, so callers on other threads can use
     * this. It does nothing before the views are bound.
     */
    public void setRightBarVisible(final boolean visible) {
        if (rightBarView != null) {
            rightBarView.post(new Runnable() {
                @Override
                public void run() {
                    rightBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
}
