/*
 * Shows a web page for one commodity inside a fragment, built from the "comId" and "appType"
 * arguments, and decides where each navigation from that page goes. The WebViewClient sends
 * non-http schemes to external apps and hands order-confirmation and certain shop hosts to
 * PayWebActivity. URLs that carry a JSON object with a comId become a login request through
 * PayCreater's callback, and all other URLs load in place. The fragment stays subscribed to the
 * event bus from onCreate to onDestroy and reloads the page when a BookRefreshEvent arrives, while
 * onPause, onResume and onDestroyView forward lifecycle calls to AgentWeb.
 */
package pay.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.R;
import pay.clientZfb.paypost.creater.CallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.webview.EventBusHelper;
import pay.webview.PayWebActivity;

public class BookDetailFragment extends Fragment {

    /**
     * Created in onCreateView; the lifecycle overrides dereference it without a null check, so
     * they rely on a view having been created.
     */
    AgentWeb         agentWeb;
    String           comId;
    int appType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events can arrive after onDestroyView; the null
        // check in RefreshFragment only covers the time before the first view exists.
        EventBusHelper.registerSafely(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.pm_fragment_book_detail, container, false);
        RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        // Arguments must be set or this throws; a missing "appType" reads as 0.
        comId = getArguments().getString("comId");
        appType = getArguments().getInt("appType");
        // buildWapUrl also switches PayCreater into book-pay mode as a side effect.
        String wapUrl = buildWapUrl();
        layout.removeAllViews();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        agentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(layout, layoutParams)
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {


                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // URLs rejected by CommonUtils.checkString are consumed without loading
                        // anything.
                        if (!CommonUtils.checkString(url)) {
                            return true;
                        }
                        try {
                            // Any non-http(s) scheme is tried as an external ACTION_VIEW intent
                            // and is consumed even when no app resolves it, so the WebView never
                            // tries to load it; if parsing throws, false lets the WebView handle
                            // the URL.
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                if (isIntentResolvable(getActivity(), intent)) { //对于android系统中scheme跳转的路由,进行拦截
                                    startActivity(intent);
                                }
                                return true;
                            }
                        } catch (Exception e) {

                            return false;
                        }
                        // This check runs before the JSON scan, so URLs matching these hosts never
                        // reach the comId parsing.
                        if (url.contains(".evdanix.com/bookOrder/confirmRoute") || url.contains("taobao.com") || url.contains(".tmall.com")) {//跳转订单确认路由无条件拦截
                            Intent intent = new Intent(getActivity(), PayWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("urlType", 43);
                            intent.putExtra("isFinish", true);
                            intent.putExtra("isBookFragment", true);
                            PayCreater.getInstance().setBookPay(true);

                            // An appType of 0, the default when the argument is absent, leaves
                            // PayCreater's existing appType unchanged.
                            if (appType != 0) {
                                PayCreater.getInstance().appType = appType;
                            }
                            getActivity().startActivity(intent);
                            return true;
                        }


                        Pattern pattern = null;
                        Matcher matcher = null;
                        String result = null;
                        try {
                            // "%20" becomes "+", which the decoder turns into a space, while ":"
                            // and "/" are encoded and then decoded back unchanged; for example
                            // "a%20b:c" gives "a b:c". A malformed escape makes decode throw,
                            // which leaves matcher null and loads the URL in place.
                            String decodedUrl = url.replaceAll("%20", "\\+");
                            decodedUrl = decodedUrl.replaceAll(":", "%3A");
                            decodedUrl = decodedUrl.replaceAll("/", "%2F");
                            decodedUrl = URLDecoder.decode(decodedUrl, "utf-8");
                            // Greedy: it matches from the first "{" to the last "}", so
                            // "x?d={"comId":"12"}" yields {"comId":"12"}.
                            pattern = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE);
                            matcher = pattern.matcher(decodedUrl);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        if (matcher != null && matcher.find()) { //拦截duiaapp:scheme
                            result = matcher.group();
                            String comId = null;
                            try {
                                // A parse failure or a missing key leaves comId null, so no
                                // callback is made.
                                comId = JSON.parseObject(result).getString("comId");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // PayCreater's callBack must be set whenever a comId is found, because
                            // it is called without a null check.
                            final CallBack callBack = PayCreater.getInstance().callBack;
                            if (CommonUtils.checkString(comId)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "duiaapp");
                                bundle.putString("task", "scheme");
                                bundle.putString("taskdata", "commodity");
                                bundle.putBoolean("isBoookDetail", true);
                                bundle.putString("commodityid", comId);
                                callBack.login(bundle);
                                Log.d("payment", "拦截-finish");
                            }
                        } else {

                            // The URL is loaded explicitly and true is still returned; a URL that
                            // contains braces but has no comId is consumed without loading.
                            view.loadUrl(url);
                        }

                        return true;


                    }

                    // Delegates to the String version and ignores its result, returning true in
                    // every case.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        if (request != null && request.getUrl() != null) {
                            String uri = request.getUrl().toString();
                            if (!CommonUtils.checkString(uri)) {
                                return true;
                            } else {
                                shouldOverrideUrlLoading(view, uri);

                            }

                        }
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Any SSL error cancels the load instead of proceeding.
                        handler.cancel();
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(wapUrl);
        return contentView;
    }


    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        // The WebView is destroyed with the view, but agentWeb keeps its reference until the next
        // onCreateView replaces it.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    /**
     * Sets the book-pay flag on every call, including each refresh, then builds the URL with type
     * "43" from the current comId and appType.
     */
    private String buildWapUrl() {
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setComId(comId);
        wapLoginFree.setAppType(appType);
        return WapJumpUtils.getWapUrl("43", wapLoginFree);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshFragment(BookRefreshEvent event) {
        // The refresh also needs a comId that passes checkString.
        if (event == null || agentWeb == null || !CommonUtils.checkString(comId)) {
            return;
        }
        agentWeb.getWebCreator().getWebView().loadUrl(buildWapUrl());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones
     * startActivity can reach with an implicit intent.
     */
    public boolean isIntentResolvable(Context context, Intent intent) {

        PackageManager packageManager = context.getPackageManager();
        List list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;

    }

}
