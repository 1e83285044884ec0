/*
 * Hosts a web page in an AgentWeb view and saves share images built from data that the page sends
 * back. initData reads the page URL, the classify id and the mock type from the intent, and
 * initView loads the page. loadData then registers the JavaScript object "mockRankJs". The page
 * calls that object to pass ranking or big-data JSON, which becomes a native share view placed in
 * shareContainer, and to report its current tab. The share button asks for storage permissions and
 * saves the view that matches the tab; onSaved then broadcasts the file path.
 */
package com.evdanix.qbank.ui.report;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.base.QbankBaseActivity;
import com.evdanix.qbank.base.QbankBaseViewModel;
import com.evdanix.qbank.bean.report.MockBigDataVo;
import com.evdanix.qbank.bean.report.MockChangeTypeVo;
import com.evdanix.qbank.bean.report.MockRankVo;
import com.evdanix.qbank.utils.QbankBroadcasts;
import com.evdanix.qbank.utils.share.MockBigShareView;
import com.evdanix.qbank.utils.share.MockRankListShareView;
import com.evdanix.qbank.utils.share.ShareCallback;
import com.evdanix.qbank.utils.share.ViewShotSaver;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import pay.common.CookieHelper;

public class QbankMockRankActivity extends QbankBaseActivity implements View.OnClickListener, ShareCallback {
    @Override
    public QbankBaseViewModel createViewModel() {
        return null;
    }

    @Override
    public int getLayoutId() {

        return R.layout.nqbank_activity_mock_rank;
    }

    LinearLayout backLayout;
    TextView titleView;
    RelativeLayout shareLayout;
    RelativeLayout contentLayout;
    private FrameLayout shareContainer;

    AgentWeb agentWeb;
    String webUrl;
    private String classifyId;
    /**
     * Defaults to 1 when the intent has no "qbank_mock_type" extra; it is passed unchanged to the
     * big-data share builder.
     */
    private int mockType;
/**
 * 本地组件的分享图片
 */
    MockRankListShareView rankShareBuilder;
    /**
     * The builders turn parsed page data into views. rankShareView and bigDataShareView keep the
     * most recently built view of each kind and stay null until the page sends data.
     */
    MockBigShareView bigDataShareBuilder;
    View rankShareView;
    View bigDataShareView;
    /**
     * Saves a view as an image file and reports the result back to this activity through
     * ShareCallback.
     */
    ViewShotSaver shareHelper;
    @Override
    public void initData(Bundle savedInstanceState) {
        rankShareBuilder = new MockRankListShareView(this);
        bigDataShareBuilder = new MockBigShareView(this);
        shareHelper = new ViewShotSaver(this, this);
        webUrl = getIntent().getStringExtra("key_web_url");
        classifyId = getIntent().getStringExtra("key_classify_id");
        mockType = getIntent().getIntExtra("qbank_mock_type", 1);
        Log.e("mockreporturl",webUrl);
    }

    @Override
    public void initView(View view) {
        shareContainer = (FrameLayout) findViewById(R.id.fl_share_view_content);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        shareLayout.setVisibility(View.GONE);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.bar_title);
        titleView.setText("模考排行榜");
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        // Runs before the web view is built and loads webUrl, so the cookies it syncs are in place
        // for the first page request.
        CookieHelper.syncLoginCookies();
        // Builds the web view inside contentLayout with a default progress indicator and strict
        // security checking, then starts loading webUrl at once.
        agentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator().setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(webUrl);
    }

    @Override
    public void loadData() {
        // Needs the agentWeb created in initView, so the bridge can only be registered after
        // initView has run.
        registerJsBridge();

    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause and resume to the web view; onDestroy tears the web view
        // down before the activity itself.
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onDestroy() {
        agentWeb. getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            finish();
        } else if (v.getId() == R.id.rl_share) {
            shareImage();
        } else if (v.getId()== R.id.bar_title){
            // 500 毫秒内连续点击标题三次时复制页面地址
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            // Worked example: clicks at 1000, 1200 and 1400 ms leave [1000, 1200, 1400], and 1000
            // >= 1400 - 500 = 900, so the URL is copied. If the first click had been at 800 ms,
            // 800 < 900 and nothing is copied. The zero-filled start array means the first two
            // clicks never qualify.
            if(clickTimes[0] >= SystemClock.uptimeMillis() - 500){
                copyToClipboard(webUrl);
            }
        }
    }

    /**
     * 申请存储权限后保存分享图片
     */
    private void shareImage() {
          // requestEach emits one Permission per requested name, so handleSharePermission runs
          // once for each of the two storage permissions.
          new RxPermissions(this)
                .requestEach("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(this::handleSharePermission);
    }

    /***
     * 拿到访问权限后将指定的分享view内容保存为图片
     */
    private void handleSharePermission(Permission permission) throws Exception{
        // A tabType of 0 selects the ranking view and any other value selects the big-data view.
        // If the chosen view has not been built yet, the user gets a toast instead of a save.
        if (permission.granted) {
            if(tabType == 0){
                if(rankShareView != null)
                    shareHelper.saveViewAsImage(rankShareView, "share_rank_list_img.png");
                else
                   showToast("页面还没有准备好");
            } else {
                if(bigDataShareView != null)
                   shareHelper.saveViewAsImage(bigDataShareView, "share_rank_bigdata_img.png");
                else
                    showToast("页面还没有准备好");
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            // A denied permission ends with the same toast and no save, whether or not the system
            // would show a rationale.
            showToast("获取权限失败");
        } else {
            showToast("获取权限失败");
        }
    }


    /**
     * The three most recent title click times, oldest first, shifted along on each click in
     * onClick.
     */
    private long[] clickTimes = new long[3];

    private void registerJsBridge() {
        // The page calls the methods of QbankMockRankSupportJs through a global JavaScript object
        // named "mockRankJs".
        agentWeb.getJsInterfaceHolder().addJavaObject("mockRankJs", new QbankMockRankSupportJs(this));
    }

    /**
     * Written by onPageChange and read by handleSharePermission, both on the UI thread.
     */
    private int tabType = 0;// 0 分享排行榜图片，其他分享大数据图片
    public class QbankMockRankSupportJs {
        Context mContext;

        public QbankMockRankSupportJs(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void setMockListShareData(final String json) {
            com.tencent.mars.xlog.Log.e("qbank_mock_rank", "setMockListShareData-----" + json);
            QbankMockRankActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MockRankVo vo = new Gson().fromJson(json, MockRankVo.class);
                    // The share button appears only when the page sends at least 10 entries in
                    // getBs(). With 9 entries the button is hidden, and any earlier rankShareView
                    // is kept.
                    if(vo.getBs() != null && vo.getBs().size() >= 10) {
                        shareLayout.setVisibility(View.VISIBLE);
                        rankShareView  = rankShareBuilder.buildShareImage(vo, classifyId);
                        // The ranking and big-data views share one container, so it always holds
                        // whichever view was built last.
                        shareContainer.removeAllViews();
                        shareContainer.addView(rankShareView);
                    } else {
                        shareLayout.setVisibility(View.GONE);
                    }
                }
            });

        }

        @JavascriptInterface
        public void setMockBigDataShareData(final String json) {
            com.tencent.mars.xlog.Log.e("qbank_mock_rank", "setMockBigDataShareData-----" + json);
            QbankMockRankActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MockBigDataVo vo = new Gson().fromJson(json, MockBigDataVo.class);
                    // Unlike ranking data, big-data JSON has no size check and leaves the share
                    // button's visibility unchanged.
                    bigDataShareView = bigDataShareBuilder.buildShareImage(vo, classifyId, mockType);
                    shareContainer.removeAllViews();
                    shareContainer.addView(bigDataShareView);
                }
            });
        }

        @JavascriptInterface
        public void onPageChange(final String json) {
            com.tencent.mars.xlog.Log.e("qbank_mock_rank", "onPageChange-----" + json);
            QbankMockRankActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MockChangeTypeVo vo = new Gson().fromJson(json, MockChangeTypeVo.class);
                    // The tab type recorded here decides which view the next share saves.
                    tabType = vo.getType();
                }
            });
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };

    @Override
    public void onSaved(String fileUrl) {
        // ViewShotSaver calls this after a successful save, and the saved path is sent on as a
        // broadcast.
        QbankBroadcasts.sendShareImage(fileUrl);
    }

    @Override
    public void onFailed() {
    }

    private void copyToClipboard(String url){
        // Puts the page URL on the clipboard as a URI clip labelled "copy from mock", so a paste
        // gives back the address.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        Uri uri =Uri.parse(url);
       cmb.setPrimaryClip(ClipData.newUri(getContentResolver(),"copy from mock",uri));
    }
}
