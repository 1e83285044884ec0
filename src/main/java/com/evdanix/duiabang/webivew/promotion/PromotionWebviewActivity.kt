/*
 * Hosts a promotion page in an AgentWeb view. start() passes the target URL as an extra, initViews
 * reads it with a fallback default, and initData builds the web view only once the network is
 * reachable. Logged-in users are sent through a sign-on page whose query carries signed device
 * parameters plus the target URL in r. Guests load the target directly. backAction and shareInfo
 * are set through setBackTarget, setBackAction and showShareButton, and cleared by
 * PromotionWebViewClient on navigation. They decide what the back key does and whether the share
 * button shows. A login event reloads the page through the sign-on URL.
 */
package com.evdanix.duiabang.webivew.promotion

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.webview.promotion.WebShareInfo
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.model.SignedUrlBuilder
import com.evdanix.duiba.luntan.webview.AppWebSettings
import com.evdanix.library.share.ShareHelper2
import com.evdanix.library.util.NetworkUtils2
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import duia.duiaapp.login.core.session.LoginUserInfoHelper
import org.greenrobot.eventbus.Subscribe
import java.net.URLEncoder

class PromotionWebviewActivity : BaseActivity() {

    companion object {
         /**
          * Intent extra key for the target URL, read back in initViews.
          */
         val extraUrlKey = "extraUrl"
         fun  start(context: Context,url: String){
            var intent = Intent(context, PromotionWebviewActivity::class.java)
            intent.putExtra(extraUrlKey, url)
            // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
            // second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_promotion_webview
    }

    private var defaultUrl: String? = "http://app.test.example/api/g-p/note/index"
    private var backAction: String? = null
    /**
     * Internal so PromotionWebViewClient can clear it. While it is empty, each received title
     * hides the share button.
     */
    internal var shareInfo: String? = null
    private var pageLoaded = false

    /**
     * Built only by setupWebView. onDestroy, onPause, onResume and the back fallback check
     * isInitialized because initData may have stopped at the no-network placeholder.
     */
    lateinit var agentWeb: AgentWeb

    override fun initViews() {
        defaultUrl = intent.getStringExtra(extraUrlKey)
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one, so either falls
        // back to the default.
        if (TextUtils.isEmpty(defaultUrl)) {
            defaultUrl = "http://app.test.example/api/g-p/note/index"
        }
        findViewById<IconFontTextView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        // Offline, the placeholder retry calls initData again. That call rechecks the network, so
        // each retry either shows the placeholder again or builds the page.
        if(!NetworkUtils2.isNetworkAvailable(this)){
            showEmpty(BaseSubstituteEnum.noNet){
                initData()
            }
        }else{
            hideEmpty()
            setupWebView()
            pageLoaded = true

        }
    }

    fun setupWebView() {
        val webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The share button is hidden on every title while no share info is set.
                // showShareButton makes it visible again.
                if(TextUtils.isEmpty(shareInfo)){
                    // 不显示分享的按钮
                    findViewById<ImageView>(R.id.note_tv_right).visibility = View.GONE
                }
                title?.let {
                    findViewById<TextView>(R.id.note_tv_title).text = title
                }
            }
            override fun onShowCustomView(
                view: View?,
                callback: android.webkit.WebChromeClient.CustomViewCallback?
            ) {
                super.onShowCustomView(view, callback)
            }
        }

        val webViewClient = PromotionWebViewClient(this)
        // The parent RelativeLayout gets -1 by -1 params, which is MATCH_PARENT in both
        // dimensions. The chain ends by loading getLoadUrl().
        agentWeb = AgentWeb.with(this)//传入Activity
            .setAgentWebParent(findViewById<RelativeLayout>(R.id.rl_parent), RelativeLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件，如果父控件为RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
            .useDefaultIndicator()// 使用默认进度条
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setAgentWebWebSettings(AppWebSettings())
            .setWebChromeClient(webChromeClient)
            .setWebViewClient(webViewClient)
            .createAgentWeb()
            .ready()
            .go(getLoadUrl())
        val promotionJsInterface = PromotionJsInterface(this)
        // Page script reaches the interface under the name supportJs. If jsInterfaceHolder is
        // null, no bridge is added.
        agentWeb.jsInterfaceHolder?.addJavaObject("supportJs", promotionJsInterface)
    }

    fun getLoadUrl(): String? {
        val userHelper = LoginUserInfoHelper.getInstance()
        // Picks the sign-on URL for logged-in users and the plain target URL for guests.
        return if (userHelper.isLoggedIn) {
            getLoginLoadUrl()
        } else defaultUrl
    }

    fun getLoginLoadUrl(): String {
        val userHelper = LoginUserInfoHelper.getInstance()
        // The signed query is built from the logged-in user id, the stored password, the app type
        // and the current SKU.
        val query = SignedUrlBuilder.buildSignedDeviceQuery(
            userHelper.userId,
            UserHelper.PASSWORD,
            AppTypeHelper.APP_TYPE,
            SkuHelper.SKU_ID_CURRENT,
            "",
            37
        )
        // The target is URL-encoded so its own ? and & stay inside r. For example, a target ending
        // in ?a=1&b=2 becomes one r value instead of adding a and b to the sign-on query.
        return "$ssoBaseUrl?$query&r=" + URLEncoder.encode(defaultUrl)
    }

    private val ssoBaseUrl: String
        /**
         * Chooses the sign-on host by ApiEnvHelper.API_ENV: one for the test environment, one for
         * the rd test environment, and the production host for any other value.
         */
        private get() {
            if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                return "http://sso.test.example/mobile/h5Login"
            }
            if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                return "http://sso.rd.example/mobile/h5Login"
            }
            return "https://sso.example/mobile/h5Login"
        }

    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        agentWeb.urlLoader?.loadUrl(getLoginLoadUrl())
    }

    override fun onDestroy() {
        if (::agentWeb.isInitialized) agentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // rootback closes the activity. Any other set value is run as page JavaScript through
        // quickCallJs, so the page handles back itself.
        backAction?.let { backAction ->
            if ("rootback" == backAction) {
                finish()
            } else {
                agentWeb.jsAccessEntrace
                    .quickCallJs(backAction)

            }
        }

        if (TextUtils.isEmpty(backAction)) {
            // With no back action, the WebView history goes back one page. The activity finishes
            // if the view was never built or has no history left.
            if (!::agentWeb.isInitialized || !agentWeb.back()) {
                finish()
            }
        }
    }

    fun showShareButton(shareinfo: String) {
        shareInfo = shareinfo
        // post queues the change on the view's UI thread, so callers on other threads can use this
        // method.
        findViewById<TextView>(R.id.note_tv_title).post {
            val note_tv_right_share =
                findViewById<ImageView>(R.id.note_tv_right)
            note_tv_right_share.visibility = View.VISIBLE
            note_tv_right_share.setOnClickListener {
                // The JSON is parsed at click time, not when the button is shown. A null parse
                // result shares nothing.
                val webShareInfo = Gson().fromJson<WebShareInfo>(
                    shareinfo,
                    WebShareInfo::class.java
                )
                webShareInfo?.let {
                    ShareHelper2.share(
                        this,
                        it.title,
                        it.description,
                        it.link,
                        it.icon
                    )
                }
            }
        }
    }

    fun shareWebContent(shareinfo: String) {
        // Shares at once from the same JSON shape, without showing the button.
        val webShareInfo = Gson().fromJson(shareinfo, WebShareInfo::class.java)
        webShareInfo?.let {
            ShareHelper2.share(this, it.title, it.description, it.link, it.icon)
        }
    }

    override fun onPause() {
        // Lifecycle calls reach the web view only after setupWebView has built it.
        if (::agentWeb.isInitialized) agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        if (::agentWeb.isInitialized) agentWeb.webLifeCycle.onResume()
        super.onResume()

    }

    fun setBackTarget(action: String) {
        // Takes a non-null action. setBackAction also accepts null, which PromotionWebViewClient
        // uses to clear it.
        backAction = action
    }

    fun setBackAction(action: String?) {
        backAction = action
    }

    override fun click(view: View) {
    }
}
