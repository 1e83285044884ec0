/*
 * Shows a web page in an AgentWeb view for the answer tab and sends its link clicks to app
 * broadcasts instead of letting the WebView navigate. createView inflates the layout and calls
 * loadPage. loadPage checks the network, runs resolveUrls to pick itemUrl and targetUrl from
 * online config and Constants, then builds a fresh AgentWeb through initAgentWeb. Each link click
 * reaches shouldOverrideUrlLoading, which hands it to the static UrlInterceptor or sorts it into a
 * product page, a chat seat or a plain reload. A load error swaps in the no-network layout, whose
 * retry button repeats the load.
 */
package com.evdanix.video.answer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseVideoView;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoWapLoginFree;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.VideoSdkManager;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.mars.xlog.Log;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pay.freelogin.WapJumpUtils;

public class AnswerWebFragment extends BaseVideoView {

    /**
     * Appended to pageUrl to form targetUrl only when Constants.DEFAULT_TAB_INDEX is 2; it is
     * static, so every instance shares it.
     */
    public static String urlPrefix="";
    private View rootView;
    private UserVideoInfo videoInfo;
    private Button retryButton;
    private RelativeLayout noNetworkLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout webContainer;
    private AgentWeb agentWeb;
    /**
     * Set through setPageUrl; while it is empty, resolveUrls leaves targetUrl unchanged.
     */
    private String pageUrl="";
    private String itemUrl;//购课地址
    private String chatUrl;//在线客服地址
    /**
     * Static, so one interceptor serves every instance; when it is null and the tab index is 2,
     * every link click is blocked.
     */
    private static UrlInterceptor interceptor;
    /**
     * The address that initAgentWeb and the retry button load; it keeps its previous value when
     * resolveUrls produces nothing new.
     */
    private String targetUrl ="";

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // Delegates to the String overload but ignores its result, so the WebView itself never
            // navigates from this path.
            if (webResourceRequest != null && webResourceRequest.getUrl() != null) {
                String url = webResourceRequest.getUrl().toString();
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                shouldOverrideUrlLoading(webView, url);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("NewAnswerQuestion", "url shou:" + url);
            // The tab-index-2 path needs context to be a VideoPlayActivity, because it passes that
            // activity's courseId and lectureId to the interceptor.
            if (Constants.DEFAULT_TAB_INDEX == 2) {
                if (interceptor != null){
                    return interceptor.intercept(url, ((VideoPlayActivity) context).courseId, ((VideoPlayActivity) context).lectureId);
                }else {
                    return true;
                }
            } else {
                try {
                    // The decoded copy is used only for matching; the substring and the reload
                    // below use the raw url.
                    String urlStr = URLDecoder.decode(url.replace("%20","\\+").replace(":","%3A").replace("/","%2F"),"utf-8");
                    Log.e("NewAnswerQuestion","urlStr"+urlStr);
                    if (urlStr.contains(itemUrl)) {
                        // Takes the text between the last slash and the last dot, so
                        // ".../c/123.html" gives "123"; a url with no dot after its last slash
                        // throws here and is logged by the catch below.
                        String comId = url.substring(url.lastIndexOf("/")+1,url.lastIndexOf("."));
                        if (!TextUtils.isEmpty((comId))){
                            Log.e("NewAnswerQuestion", "商品详情 拦截 comId:" + comId);
                            SharedPrefsUtils.saveString(context,"comId",comId);
                        }
                        // The broadcast is sent even when comId is empty, but only a non-empty
                        // comId replaces the stored one.
                        VideoSdkManager.getInstance().sendAdClassifyBroadcast(8,3,comId);
                    }else if (urlStr.contains("xn_sku")){
                        // The greedy pattern takes everything from the first "{" to the last "}"
                        // and parses that as one JSON object.
                        Pattern p = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(urlStr);
                        if (m.find()) {
                            JSONObject jsonObject = JSON.parseObject(m.group());
                            // A missing xn_sku fails when unboxed, and the catch below only logs
                            // it, so nothing is sent.
                            int xnSku = jsonObject.getInteger("xn_sku");
                            String xn_key = jsonObject.getString("xn_key");
                            String xnSeat = jsonObject.getString("xnSeat");
                            Log.e("NewAnswerQuestion","xnSku"+xnSku+" xnId:"+xn_key+"comId:"+SharedPrefsUtils.getString(context,"comId",""));
                            // Seat "1" sends broadcast code 12 and any other non-empty seat sends
                            // 11; an empty seat sends nothing.
                            if (!TextUtils.isEmpty(xnSeat)) {
                                if (xnSeat.equals("1")){//系统会话

                                    VideoSdkManager.getInstance().sendCourseBroadcast(12, null, null, Constants.FREE_VIDEO_KEY, xnSku, xn_key, 0);;
                                }else {

                                    VideoSdkManager.getInstance().sendCourseBroadcast(11, null, null, Constants.FREE_VIDEO_KEY, xnSku, xn_key, 0);
                                }
                            }
                        }
                    } else {
                        // Any other link is loaded by hand in the same AgentWeb, so ordinary
                        // navigation still works although true is returned.
                        agentWeb.getUrlLoader().loadUrl(url);
                    }
                } catch (Exception e) {
                    Log.e("NewAnswerQuestion","e:"+e.toString());
                }
            }
            return true;
        }


        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // The container is shown again at each page start, which undoes the hiding done by
            // onReceivedError.
            webContainer.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            loadingLayout.setVisibility(View.GONE);
        }


        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (sslErrorHandler != null) {
                // 证书无效时不继续加载
                sslErrorHandler.cancel();
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Any resource error, not only a main-frame failure, hides the page and shows the
            // no-network layout.
            webContainer.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);

        }

    };


    /**
     * Progress callbacks are ignored here; loadingLayout is driven only by onPageStarted and
     * onPageFinished.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

    };
    public AnswerWebFragment(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.video_viewpager_answerqu, null);
        webContainer = rootView.findViewById(R.id.rl_webview);
        loadingLayout = rootView.findViewById(R.id.answerqusetion_ll_loading);
        noNetworkLayout = rootView.findViewById(R.id.nonetwork_layout);
        retryButton = rootView.findViewById(R.id.againbutton);
        // loadPage reads videoInfo, so createView must run before loadPage or refreshChapters.
        videoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
        webContainer.setVisibility(View.VISIBLE);
        loadPage();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a tap does nothing and the no-network layout stays up.
                if (CommonUtils2.isNetworkAvailable(context)){
                    if (agentWeb == null){
                        loadPage();
                    }else {
                        // URLs are resolved again so that config changes since the first load are
                        // used, and the existing AgentWeb is reused.
                        resolveUrls();
                        agentWeb.getUrlLoader().loadUrl(targetUrl);
                    }
                    webContainer.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);
                }
            }
        });
        return rootView;
    }

    /**
     * 解析各种url
     */
    private void resolveUrls() {
        // A non-empty online config value overrides each built-in address; when empty, itemUrl
        // falls back according to Constants.DEFAULT_TAB_COUNT.
        String urlOrder = ConfigManager.getInstance().getConfigValue(context, "urlOrder");
        String urlXn = ConfigManager.getInstance().getConfigValue(context, "urlXn");
        if (!TextUtils.isEmpty(urlOrder)){
            itemUrl = urlOrder;
        }else {
            if(Constants.DEFAULT_TAB_COUNT == 3){
                itemUrl = "http://item.test.shop.example/c";
            }else {
                itemUrl = "http://item.shop.example/c";
            }
        }
        if (!TextUtils.isEmpty(urlXn)){
            chatUrl = urlXn;
        }else {
            chatUrl = "http://bj-p4.ntalker.com/";
        }
        if (!TextUtils.isEmpty(pageUrl) && !pageUrl.contains("http://") && !pageUrl.contains("https://")){
            pageUrl = "http://"+pageUrl;
        }
        if (!TextUtils.isEmpty(pageUrl)){
            if (Constants.DEFAULT_TAB_INDEX == 2){
                targetUrl = pageUrl+urlPrefix;
            }else {

                // buildWapUrl ignores its argument, so the login-free address is built from the
                // user's sku alone; an empty result keeps the old targetUrl.
                String wapUrl = buildWapUrl(pageUrl);
                if (!TextUtils.isEmpty(wapUrl)){
                    targetUrl = wapUrl;
                }
            }
        }

    }

    /**
     * 有网络时加载页面，否则显示无网络布局
     */
    public void loadPage() {
        if (CommonUtils2.isNetworkAvailable(context)){
            resolveUrls();
            // With webViewType 1, releaseWeb does nothing, so no page is loaded and any existing
            // AgentWeb stays as it is.
            if (videoInfo.getWebViewType() == 1){
                releaseWeb();
            }else{

                initAgentWeb();
            }
        }else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
        }

    }

    // webViewType 为 1 时不做处理
    private void releaseWeb() {
    }

    /**
     * 使用AgentWeb加载页面
     */
    private void initAgentWeb() {
        // Each call builds a new AgentWeb inside webContainer, and the previous one is removed and
        // destroyed.
        if (agentWeb != null){
            webContainer.removeView(agentWeb.getWebCreator().getWebParentLayout());
            agentWeb.getWebLifeCycle().onDestroy();
            agentWeb = null;
        }
        // context must be an Activity for this cast; the page opens with the targetUrl that
        // resolveUrls has just set.
        agentWeb = AgentWeb.with((Activity) context)
                .setAgentWebParent(webContainer, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(targetUrl);
    }

    @Override
    public void refreshChapters() {
        super.refreshChapters();
        // Goes through the full load path, so each refresh tears down the current AgentWeb and
        // builds a new one.
        loadPage();
    }


    /**
     * 生成免登录的wap地址
     *
     * @param url 未使用
     * @return wap地址，出错时返回空串
     */
	private String buildWapUrl(String url) {
        try {
			UserVideoInfo userVideoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
			int videoAppType = VideoSdkManager.getInstance().getVideoAppType();
            VideoWapLoginFree videoWapLoginFree = new VideoWapLoginFree();
			videoWapLoginFree.setAppType(videoAppType);
			videoWapLoginFree.setXnNum(1);
			// A positive rskuId wins over skuId; with rskuId 0, skuId is sent.
			if(userVideoInfo.getRskuId() >0 ){
                videoWapLoginFree.setSku(String.valueOf(userVideoInfo.getRskuId()));
			}else{
                videoWapLoginFree.setSku(String.valueOf(userVideoInfo.getSkuId()));
			}
            return WapJumpUtils.getWapUrl("1", videoWapLoginFree);
		}catch (Exception e){
            // Any failure, including a null user info, yields "", which resolveUrls treats as
            // "keep the previous targetUrl".
            return "";
        }

    }



    /**
     * Whatever intercept returns is the result of shouldOverrideUrlLoading, so true stops the
     * WebView from loading that url.
     */
    public interface UrlInterceptor{
        boolean intercept(String url, int courseId, long chapterId);
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

}
