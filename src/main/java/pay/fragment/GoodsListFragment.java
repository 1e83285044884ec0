/*
 * Hosts a half-screen goods list web page for a skuId, with a top bar whose colours follow day or
 * night mode, and exposes GoodsJsInterface to the page. onCreateView reads user and display
 * options from the arguments, loadGoodsList builds the URL and attaches AgentWeb, and then
 * applyDayNightMode restyles the bar and tells the page the mode through JavaScript. In night mode
 * an overlay view covers the page until 50 ms after a page finishes loading. The back button does
 * not pop the fragment; it broadcasts a close action scoped to this app's package.
 */
package pay.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import pay.clientZfb.R;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;

public class GoodsListFragment extends Fragment {

    /**
     * Stays null when the arguments are missing or skuId is 0, which is why every lifecycle
     * override checks it.
     */
    AgentWeb     agentWeb;
    RelativeLayout topBar;
    TextView       titleView;
    View           topLine;
    /**
     * The overlay shown over the page in night mode while it loads.
     */
    View           contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pm_fragment_goods_list, container, false);
        RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        topBar = (RelativeLayout) view.findViewById(R.id.rl_top);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        topLine = view.findViewById(R.id.view_top_line);
        contentView = view.findViewById(R.id.view_content);
        RelativeLayout backView = (RelativeLayout) view.findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // setPackage limits delivery to receivers in this app; the action is the package
                // name plus ".payment.closeFragment".
                intent.setPackage(getActivity().getPackageName());
                intent.setAction(getActivity().getPackageName() + ".payment.closeFragment");
                getActivity().sendBroadcast(intent);
            }
        });
        Bundle bundle = getArguments();
        // Without arguments, or with skuId 0, the bare layout is returned and no page is loaded.
        if (bundle == null) {
            return view;
        }
        int skuId = bundle.getInt("skuId", 0);
        boolean openNightMode = bundle.getBoolean("openNightMode", false);
        boolean isShowClose = bundle.getBoolean("isShowClose", true);
        if (skuId == 0) {
            return view;
        }
        // A missing "userId" reads as 0, and a missing string reads as null; both are passed on
        // unchecked.
        int userId = bundle.getInt("userId");
        String psw = bundle.getString("psw");
        String token = bundle.getString("token");
        String deviceId = bundle.getString("deviceId");
        if (!isShowClose) {
            backView.setVisibility(View.GONE);
        }
        if (openNightMode) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // Night mode maps to 0 and day mode to 1, the same values that applyDayNightMode sends to
        // Hybrid.dayNightChange.
        loadGoodsList(rl_content, skuId, userId, psw, token, deviceId, openNightMode ? 0 : 1);
        // Must run after loadGoodsList, because it returns without styling anything while agentWeb
        // is null.
        applyDayNightMode(openNightMode);
        return view;
    }

    public void loadGoodsList(RelativeLayout rl_content, int skuId, int userId, String psw, String token, String deviceId, int dayNightChange) {

        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setSku("" + skuId);
        wapLoginFree.setHalfScreen("1");
        wapLoginFree.setXn_key("2");
        wapLoginFree.setDayNightChange(dayNightChange);
        String wapUrl = WapJumpUtils.getWapUrl(userId, psw, token, deviceId, "1", wapLoginFree);
        // Clears any earlier WebView from the container before AgentWeb attaches a new one.
        rl_content.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        agentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(rl_content, layoutParams)
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs after every page finish, including later navigations; hiding an
                        // already hidden overlay changes nothing.
                        contentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                contentView.setVisibility(View.GONE);
                            }
                        }, 50);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(wapUrl);
        // Registered after go(), under the name the page uses to call jumpToGoodsDetail.
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new GoodsJsInterface(getActivity()));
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
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (agentWeb != null) {
                // Each time the page becomes visible it is scrolled by one pixel.
                agentWeb.getWebCreator().getWebView().scrollBy(0, 1);
            }
        }
    }

    /**
     * 切换 白天黑夜模式
     */
    public void applyDayNightMode(boolean isNight) {
        // topLine is not checked here, because it is looked up in the same onCreateView pass as
        // topBar and titleView.
        if (topBar == null || titleView == null || agentWeb == null) {
            return;
        }
        if (isNight) {
            topBar.setBackgroundColor(Color.parseColor("#000000"));
            titleView.setTextColor(Color.parseColor("#ffffff"));
            topLine.setBackgroundColor(Color.parseColor("#1F1E1E"));
            agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.dayNightChange(0)");
        } else {
            topBar.setBackgroundColor(Color.parseColor("#ffffff"));
            titleView.setTextColor(Color.parseColor("#333333"));
            topLine.setBackgroundColor(Color.parseColor("#dcdcdc"));
            agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.dayNightChange(1)");
        }
    }
}
