/*
 * Shows a bottom-anchored, nearly full-height dialog that hosts a web store page for the book tied
 * to the current video's sku. The page runs in a plain WebView or in an AgentWeb wrapper, chosen
 * by the user's webViewType. onCreateView inflates the layout, sizes the window and sets up the
 * chosen web view, then fetches the commodity list; the first id becomes the detail URL. The
 * shared WebViewClient intercepts every navigation: URLs that carry a JSON object in braces start
 * an order payment, save a guest's comId or close everything after a purchase, and other URLs are
 * reloaded through setWebLoadUrl. The paymentSucceeded flag, driven by those URLs, decides whether
 * Back steps through page history or dismisses, and cookies for currentUrl's host are saved in
 * onSaveInstanceState and restored in onResume.
 */
package com.evdanix.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.BookCommodityBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoBookEvent;
import com.evdanix.video.bean.VideoWapLoginFree;
import com.evdanix.video.cache.DiskStringCache;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.StringUtils2;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoSdkManager;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pay.clientZfb.AlipayPayClient;
import pay.clientZfb.AlipayResult;
import pay.clientZfb.PayType;
import pay.clientZfb.net.BaseModel;
import pay.clientZfb.paypost.PayDetailsCallBack;
import pay.clientZfb.paypost.PayListEntity;
import pay.clientZfb.paypost.PayPresenter;
import pay.freelogin.WapJumpUtils;

/**
 * 卖书弹窗
 */
public class Pop_SellBook extends DialogFragment implements DialogInterface.OnKeyListener,View.OnClickListener {
    private Activity activity;
    private Window window;

    private TextView titleView;
    private FrameLayout closeLayout;

    private WebSettings webSettings;
    private RelativeLayout webContainer;
    private ProgressBar progressBar;
    private RelativeLayout noNetworkLayout;
    private Button againButton;
    private Dialog          dialog;

    public  WebView         webView;

    /**
     * Set from the "payorder" JSON; used by the payment callbacks and by the result and fail page
     * URLs built after an Alipay reply.
     */
    private String orderId;
    /**
     * Window height worked out in setupWindowLayout.
     */
    private int dialogHeight;
    private UserVideoInfo userVideoInfo;
    public  AgentWeb agentWeb;

    /**
     * Subscriptions of the commodity and status requests; commodityDisposable is disposed in
     * onDestroy.
     */
    private Disposable commodityDisposable,statusDisposable;
    /**
     * Starts empty, so extractDomain and AgentWeb's first go() see "" until handleCommodity or
     * setWebLoadUrl sets a real URL.
     */
    private String currentUrl = "";
    private DiskStringCache sellBookCache;
    private PayPresenter payPresenter;
    /**
     * Starts true, so Back dismisses until a navigation to an unlisted URL sets it false.
     */
    private boolean paymentSucceeded = true;
    private View rootView;

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to run here, before the dialog is created, for the no-title style and theme
        // to apply; the EventBus registration is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog2);
        EventBus.getDefault().register(this);
    }
    /**  Called to have the fragment instantiate its user interface view.**/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initData sets activity, window, dialog and rootView, which the next
        // three calls use; findViews looks up the views that bindListeners attaches to.
        initData();
        setupWindowLayout();
        findViews();
        bindListeners();

        Log.e("Pop_SellBook","onCreateView");
        return rootView;
    }

    private void initData() {
        activity = getActivity();

        sellBookCache = DiskStringCache.getInstance(new File(activity.getFilesDir(), "mySellbook"), 50 *1000 *1000, Integer.MAX_VALUE);
        userVideoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(activity);
        // DialogFragment has already created its dialog by the time onCreateView runs, so
        // getDialog() gives the window to size.
        window = getDialog().getWindow();
        dialog = getDialog();
        rootView = View.inflate(activity, R.layout.video_pop_sellbook, null);
    }

    //请求图书表单数据
    private void loadBookCommodity() {
        // The list is requested by rskuId; the request runs on a new thread and results come back
        // on the main thread, where the views can be touched.
        Observable<BaseModle<BookCommodityBean>> observable = ServiceFactory.getKetangService(activity).getBookCommodityList(userVideoInfo.getRskuId());
        Observer<BaseModle<BookCommodityBean>> observer = new Observer<BaseModle<BookCommodityBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                commodityDisposable = d;
            }

            @Override
            public void onNext(BaseModle<BookCommodityBean> bookCommodityBeanBaseModle) {
                handleCommodity(bookCommodityBeanBaseModle);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("Pop_SellBook", "commitConsult exception:" + e.toString());
            }

            @Override
            public void onComplete() {}

            public void handleCommodity(BaseModle<BookCommodityBean> bookCommodityBeanBaseModle){
                try{
                    // A null model, null resInfo or an empty list means nothing to sell, so the
                    // user gets a toast and the dialog closes.
                    if(bookCommodityBeanBaseModle == null || bookCommodityBeanBaseModle.getResInfo() == null
                            || bookCommodityBeanBaseModle.getResInfo().getBookCommodityList() == null || bookCommodityBeanBaseModle.getResInfo().getBookCommodityList().size() < 1
                            ){
                        ToastUtils.showToast(activity,"图书商品正在整理，敬请期待",0);
                        dismiss();
                        return;
                    }
                    // Only the first commodity id is used; it becomes the detail URL and is loaded
                    // into whichever web view findViews set up.
                    int comId = bookCommodityBeanBaseModle.getResInfo().getBookCommodityList().get(0);
                    Log.e("Pop_SellBook", "commitConsult comId:" + comId);
                    currentUrl = buildBookDetailUrl(String.valueOf(comId));
                    Log.e("Pop_SellBook", "commitConsult loadUrl:" + currentUrl);
                    if(userVideoInfo.getWebViewType() == 1){
                        webView.loadUrl(currentUrl);
                    }else{
                        agentWeb.getUrlLoader().loadUrl(currentUrl);
                    }
                }catch (Exception e){
                    Log.e("Pop_SellBook", "commitConsult Exception:" + e.toString());
                }
            }
        };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    // 支付成功后通知服务端
    public void queryBookStatus() {
        // Called when an intercepted URL contains "/bookOrder/paySuccess"; the reply is only
        // logged.
        ServiceFactory.getKetangService(activity)
                .startUpArea(userVideoInfo.getUserId(), userVideoInfo.getRskuId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModle<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        statusDisposable = d;
                    }

                    @Override
                    public void onNext(BaseModle<String> baseModle) {
                        // 处理查询结果
                        handleQueryStatus(baseModle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Pop_SellBook", "startUpArea onError:" + e.toString());
                    }

                    @Override
                    public void onComplete() {}

                    public void handleQueryStatus(BaseModle<String> baseModle){
                        Log.e("Pop_SellBook", "startUpArea onNext:" + baseModle.getState());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookies are restored only for userId above 1, and only once per save, because the
        // iscookies flag is cleared before they are read.
        if(userVideoInfo.getUserId() > 1){
            SharedPreferences share = activity.getSharedPreferences("cookie", Context.MODE_PRIVATE);
            boolean iscookies = share.getBoolean("iscookies", false);
            if (iscookies) {
                share.edit().putBoolean("iscookies", false).apply();
                String cookies = share.getString("cookies", "");
                if (!TextUtils.isEmpty(cookies)) {
                    // Each "name=value" piece is split at its first '=' and rejoined; for example
                    // "a=1; b=2" sets "a=1" and " b=2" for the host of currentUrl.
                    String[] cookie = cookies.split(";");
                    for (int i = 0; i < cookie.length; i++) {
                        int index = cookie[i].indexOf("=");
                        String str = cookie[i].substring(0, index) + "=" + cookie[i].substring(index + 1);
                        Log.i("cookie", str);
                        CookieManager.getInstance().setCookie(extractDomain(currentUrl), str);
                    }
                }
            }
        }
        Log.e("Pop_SellBook","onResume" + rootView.getVisibility() + " userInfo:" + userVideoInfo.getWebViewType() );
    }

    private void setupWindowLayout() {
        int screenHeight = CommonUtils2.getScreenHeight(activity);
        int statusBarHeight = CommonUtils2.getStatusBarHeight(activity);
        // Screen height minus the status bar plus 5 dp; for example 2340 - 80 + 15 (at density 3)
        // = 2275 px.
        dialogHeight = screenHeight - statusBarHeight + CommonUtils2.dp2px(activity,5);

        window.setBackgroundDrawable(new ColorDrawable(0));
        // -1 is MATCH_PARENT, so the dialog spans the full width and sits at the bottom.
        window.setLayout(-1, dialogHeight);
        window.setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        closeLayout.setOnClickListener(this);
        againButton.setOnClickListener(this);
        dialog.setOnKeyListener(this);
    }

    private void findViews() {
        closeLayout = (FrameLayout) rootView.findViewById(R.id.fl_sellbookclose);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        webContainer = (RelativeLayout) rootView.findViewById(R.id.rl_sellbook_webview);
        webView = (WebView) rootView.findViewById(R.id.sellbook_web);
        noNetworkLayout = (RelativeLayout) rootView.findViewById(R.id.nonetwork_layout);
        againButton = (Button) rootView.findViewById(R.id.againbutton);
        titleView = (TextView) rootView.findViewById(R.id.tv_sellbooktitle);

        // webViewType 1 shows the plain WebView; any other value hides it and shows the AgentWeb
        // container.
        if(userVideoInfo.getWebViewType() == 1){
            webView.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
            initBasicWebView();
        } else {
            webView.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
            initAgentWeb();
        }

        // 检查网络是否可用
        if (CommonUtils2.isNetworkAvailable(activity)) {
            // 网络可用时加载图书商品
            loadBookCommodity();
        } else {
            // 网络不可用时显示无网络提示
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    // 初始化基础WebView
    private void initBasicWebView() {
        if (webView != null) {
            // The client fields are set when the object is built, so they are already non-null
            // when handed over here.
            webSettings = WebViewHooks.getSafeSettings(webView);
            webSettings.setJavaScriptEnabled(true); //支持js
            webSettings.setSupportZoom(false);  //不支持缩放
            webSettings.setBuiltInZoomControls(false);  //不显示缩放按钮
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDomStorageEnabled(true); //开启dom
            webSettings.setAppCacheEnabled(true);// 开启 Application Caches 功能
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setUseWideViewPort(true); // 适配手机屏幕
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webViewClient);
        }
    }
    // 初始化WebView
    private void initAgentWeb() {
        // Any earlier instance is dropped before a new one is built into webContainer.
        if (agentWeb != null) {
            agentWeb = null;
        }
        
        // On first creation currentUrl is still "", so the real page comes later through
        // getUrlLoader once the commodity loads.
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(webContainer, new RelativeLayout.LayoutParams(-1,-1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient) //setWebChromeClient
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(currentUrl);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // This fragment is removed from the manager before it is shown again, and any
            // exception from commit or show is caught and printed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the comId saved by the guest "comdetail" path.
        SharedPrefsUtils.saveString(activity,"videoBookComId","");

        if(commodityDisposable != null) {   commodityDisposable.dispose();   }
    }
    /**  保存当前页面的cookie，onResume时写回 **/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the cookies of the current host and raises iscookies, so the next onResume writes
        // them back; commit() writes synchronously.
        String cookieString = CookieManager.getInstance().getCookie(extractDomain(currentUrl));
        SharedPreferences share = activity.getSharedPreferences("cookie", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=share.edit();
        editor.putString("cookies", cookieString);
        editor.putBoolean("iscookies", true);
        editor.commit();
    }

    private String extractDomain(String url) {
        String domain = url.replace("http://", "").replace("https://", "");
        if (domain.contains("/"))
            return domain.substring(0, domain.indexOf('/'));
        return domain;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.fl_sellbookclose){
            dismiss();
        } else if(view.getId() == R.id.againbutton){
            // Retry only when the network is up: reload the commodity, show the active web view
            // again and hide the no-network layout.
            if(CommonUtils2.isNetworkAvailable(activity)){
                loadBookCommodity();
                if(userVideoInfo.getWebViewType() == 1){
                    webView.setVisibility(View.VISIBLE);
                    webContainer.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    webContainer.setVisibility(View.VISIBLE);
                }
                noNetworkLayout.setVisibility(View.GONE);
            }
        }
    }

    WebViewClient webViewClient=new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Passes the URL to the String overload; returning true means the WebView never
            // navigates by itself, and loads go through setWebLoadUrl.
            if (request != null && request.getUrl() != null){
                String url = request.getUrl().toString();
                if(TextUtils.isEmpty(url))  return true;

                shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("Pop_sellBook","url shou:" + url);
            try {
                // ':' and '/' are re-encoded so the decode leaves them as they were, while escapes
                // such as %7B%22orderId%22 become readable and the braces can be matched.
                String utl = url.replace("%20", "\\+").replace(":", "%3A")
                        .replace("/", "%2F");
                String urlStr = URLDecoder.decode(utl, "utf-8");

                Log.e("Pop_sellBook","urlStr" + urlStr);
                // A paySuccess URL marks the order paid and notifies the server; the three store
                // paths leave the flag as it is; any other URL marks it unpaid.
                if (urlStr.contains("/bookOrder/paySuccess")) {
                    paymentSucceeded = true;
                    queryBookStatus();
                }else if(urlStr.contains(".evdanix.com/mobile/autoLogin")
                        || urlStr.contains(".evdanix.com/wap/redirect")
                        || urlStr.contains(".evdanix.com/b/")){
                    // 允许加载这些URL，不设置 paymentSucceeded = false
                }else {
                    paymentSucceeded = false;
                }

                // Greedy match from the first '{' to the last '}'; that text is parsed as a JSON
                // object. A URL with no braces is an ordinary page.
                Pattern pattern = Pattern.compile(
                        "\\{.*\\}", Pattern.CASE_INSENSITIVE);
                Matcher m = pattern.matcher(urlStr);
                if (m.find()) {
                    JSONObject object = JSON.parseObject(m.group());
                    if (urlStr.contains("http://payorder")){
                        orderId = object.getString("orderId");
                        if(StringUtils2.isNotEmpty(orderId)){
                            // The presenter looks up the order's pay details and calls back with
                            // the channel to use: wxBookWapPayPackage, or an Alipay client built
                            // from the returned price and number.
                            payPresenter = new PayPresenter(activity,null);
                            payPresenter.findBookPayDetails(orderId, new PayDetailsCallBack() {
                                @Override
                                public void callwxPay(String result) {
                                    payPresenter.wxBookWapPayPackage(orderId);
                                }

                                @Override
                                public void successCallZfbPay(PayListEntity payListBean) {
                                    // messageHandler is passed to the client so that results come
                                    // back to it.
                                    AlipayPayClient alipayPayClient = new AlipayPayClient(activity, PayType.Channel.duia,
                                            messageHandler, getResources().getString(R.string.private_seller),
                                            getResources().getString(R.string.public_zfb),
                                            payListBean.getProgramName()+"",payListBean.getProgramName()+"",
                                            payListBean.getPrice() + "", payListBean.getPayNum() + "",
                                            ServiceFactory.getPayNotifyUrl());
                                }

                                @Override
                                public void postException(BaseModel baseModel) {

                                }

                                @Override
                                public void postErro(Throwable throwable) {

                                }

                                @Override
                                public void faileCallZfbPay(PayListEntity payListBean) {

                                }
                            });
                        }
                    }else if(urlStr.contains("http://comdetail/")){
                        String comId = object.getString("comId");
                        // Only guests (userId 0 or below) get here: the comId is saved under
                        // videoBookComId and broadcast code 1 is sent.
                        if(StringUtils2.isNotEmpty(comId) && userVideoInfo.getUserId() <= 0){
                            Bundle bundle = new Bundle();
                            bundle.putString("task", "finish");
                            SharedPrefsUtils.saveString(activity,"videoBookComId",comId);
                            VideoSdkManager.getInstance().sendCourseBroadcast(1, null,null,"",0, "", 0);
                        }
                    }else if(urlStr.contains("http://booksuccess")){
                        String appType = object.getString("appType");
                        if( StringUtils2.isNotEmpty(appType)){
                            // Marks the purchase as done, broadcasts code 13 with rskuId, posts
                            // VideoBookEvent(8), then closes both this dialog and the play
                            // activity.
                            paymentSucceeded = true; // 已成功付款，做好标记

                            VideoSdkManager.getInstance().sendCourseBroadcast(13, null,null,null,userVideoInfo.rskuId,null,0);
                            EventBus.getDefault().post(new VideoBookEvent(8));

                            Pop_SellBook.this.dismiss();
                            VideoPlayActivity.getInstance().finish();
                        }
                    }
                } else {
                    // Pages without a JSON payload are loaded through setWebLoadUrl, which also
                    // updates currentUrl.
                    setWebLoadUrl(url);
                }
            } catch (Exception e) {
                Log.e("Pop_sellBook","e:" + e.toString());
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Makes the active web view visible again in case an earlier error hid it, then
            // restarts the progress bar at 0.
            if(userVideoInfo.getWebViewType() == 1){
                webView.setVisibility(View.VISIBLE);
            }else{
                webContainer.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hides the failed view and shows the no-network layout, whose retry button brings the
            // view back.
            view.setVisibility(View.GONE);   //出错时隐藏webView
            progressBar.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if(null != handler){
                // Cancelling stops any page with a certificate error from loading.
                handler.cancel();
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 100, and onPageFinished also hides it.
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    private Handler messageHandler = new Handler(){
        public void handleMessage(Message msg) {
            // what 1 carries the Alipay result string: 9000 opens the result page; 8000 only shows
            // a toast; 6001 logs an analytics event; any other code logs one and opens the fail
            // page.
            switch (msg.what) {
                case 1: {
                    // 支付宝异步回调返回结果，开发者可根据返回状态，跳转支付结果页面或者群支付成功等业务逻辑
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    String payResult = (String) msg.obj;
                    AlipayResult aliResult = new AlipayResult(payResult);
                    String resultState = aliResult.resultStatus;
                    if (TextUtils.equals(resultState, "9000")) { // 支付成功
                        ToastUtils.showToast(activity, "支付成功", 0);
                        openPayResultPage();
                    } else if (TextUtils.equals(resultState, "8000")) {
                        ToastUtils.showToast(activity, "支付结果确认中", 0);
                    } else if (TextUtils.equals(resultState, "6001")) {
                        ToastUtils.showToast(activity, "支付取消", 0);
                        MobclickAgent.onEvent(activity,"pay_exception",buildParams("支付宝支付","支付取消"));
                    } else {
                        ToastUtils.showToast(activity, "支付失败", 0);
                        MobclickAgent.onEvent(activity,"pay_exception",buildParams("支付宝支付","支付失败"));
                        openPayFailPage();
                    }
                }
                break;
                case 2:
                    // what 2 shows msg.obj in a toast.
                    ToastUtils.showToast(activity, "检查结果为：" + msg.obj,0);
                    break;
            }
        }
    };

    /**
     * Time of the last Back press handled, used for a 500 ms debounce.
     */
    private long lastBackTime = 0;
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        // A Back event within 500 ms of the last one handled falls through with false, so the
        // key-up that follows a handled key-down is not acted on twice.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && System.currentTimeMillis() - lastBackTime > 500) {
            lastBackTime = System.currentTimeMillis();

            // Before payment, Back steps through page history unless the current page is one of
            // the store's "/b/" pages, in which case the dialog closes; after payment it always
            // closes.
            if(!paymentSucceeded){
                if(userVideoInfo.getWebViewType() == 1){
                    if(webView != null  && !webView.getUrl().contains(".evdanix.com/b/") ){    //webview是空的情况，直接dismiss
                        Log.e("Pop_sellBook","setWebLoadUrlonkey" + webView.getUrl());
                        // A plain WebView with no history left does nothing here, so the dialog
                        // stays open.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    }else{
                        dismiss();
                    }
                }else{
                    if(agentWeb != null && !agentWeb.getWebCreator().getWebView().getUrl().contains(".evdanix.com/b/")){
                        Log.e("Pop_sellBook","setWebLoadUrlonkey" + agentWeb.getWebCreator().getWebView().getUrl());
                        agentWeb.back();
                    }else{
                        dismiss();
                    }
                }
            }else{
                dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Callers here pass the payment channel label as skuId and the failure text as failReason,
     * under the keys "sku" and "param".
     */
    public Map<String, String> buildParams(String skuId,String failReason){
        Map<String, String> map = new HashMap<>();
        map.put("sku", skuId);
        map.put("param", failReason);
        return map;
    }

    public String buildBookDetailUrl(String comId){
        String showUrl = "";
        try {
            // Reloads the user info, so the sku comes from the latest saved state.
            userVideoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(activity);

            int appType = VideoSdkManager.getInstance().getVideoBookAppType();
            VideoWapLoginFree wapLogin = new VideoWapLoginFree();
            wapLogin.setAppType(appType);
            wapLogin.setComId(comId);
            wapLogin.setXnNum(1);
            // rskuId is used when positive; otherwise skuId, e.g. rskuId 0 and skuId 7 give "7".
            if(userVideoInfo.getRskuId() > 0){
                wapLogin.setSku(String.valueOf(userVideoInfo.getRskuId()));
            }else{
                wapLogin.setSku(String.valueOf(userVideoInfo.getSkuId()));
            }
            // Returns "" if anything above throws, and handleCommodity then loads that empty URL.
            showUrl = WapJumpUtils.getWapUrl("43",wapLogin);
        }catch (Exception e){
            Log.e("getBookDetails","getBookDetails:"+e.toString());
        }
        return showUrl;
    }
    public void openPayResultPage() {
        String phone = "";
        String password = "";
        if (userVideoInfo.getUserId() > 0) {
            phone = userVideoInfo.getUserId() + "";
            password = userVideoInfo.getPassword();
        }
        // Only appType and orderId go into the result page URL.
        VideoWapLoginFree wapLogin = new VideoWapLoginFree();

        wapLogin.setAppType(VideoSdkManager.getInstance().getVideoBookAppType());
        wapLogin.setOrderId(orderId);
        String url =WapJumpUtils.getWapUrl("44",wapLogin);
        setWebLoadUrl(url);
    }
    public void openPayFailPage() {
        String phone = "";
        String password = "";
        if (userVideoInfo.getUserId() > 0) {
            phone = userVideoInfo.getUserId() + "";
            password = userVideoInfo.getPassword();
        }
        // Built the same way as the result page, with a different page code.
        VideoWapLoginFree wapLogin = new VideoWapLoginFree();
        wapLogin.setAppType(VideoSdkManager.getInstance().getVideoBookAppType());
        wapLogin.setOrderId(orderId);
        String url =WapJumpUtils.getWapUrl("45",wapLogin);
        setWebLoadUrl(url);
    }
    public void setWebLoadUrl(String url){
        Log.e("Pop_sellBook","setWebLoadUrl" + url);
        // Keeping currentUrl current means the cookie save and restore use the host of the page
        // actually on screen.
        currentUrl = url;   // 更新当前URL
        if(userVideoInfo.getWebViewType() == 1){
            webView.loadUrl(url);
        }else{
            // 使用agentWeb加载
            agentWeb.getUrlLoader().loadUrl(url);
        }
    }
}
