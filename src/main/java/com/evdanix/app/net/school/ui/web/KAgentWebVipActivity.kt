/*
 * Shows a web page for buying a VIP product inside an AgentWeb view and sends the page's links and
 * script calls on to native screens. initViews sets up the title bar and its three buttons, picks
 * a goods id from goodsIdsByBuild by app type and stored sku id, and builds the page address for
 * the current build key. When a user is signed in, it sets login cookies before loading that
 * address. The web client turns links that carry a JSON object with comId into a login flow, and
 * loads any other link in the same view. Page scripts call supportJs.interactiveFun, whose type
 * and position fields choose login or one of six native targets, while the lifecycle overrides
 * forward to the AgentWeb instance built in initViews.
 */
package com.evdanix.app.net.school.ui.web

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.evdanix.app.duiacommon.AppConfig
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper
import com.evdanix.app.net.school.R
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity
import com.evdanix.clockin.starter.ClockInStarterImpl
import com.evdanix.qbank_transfer.QBankConstants
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.ssx.lib_common.utils.DebugLog
import com.evdanix.ssx.lib_common.utils.LogUtils2
import com.evdanix.videotransfer.VideoTransferHelper
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.session.LoginUserInfoHelper
import pay.clientZfb.paypost.creater.PayCreater
import pay.common.CookieHelper
import pay.freelogin.CommonUtils
import pay.freelogin.WapJumpUtils
import pay.webview.PayWebActivity

import java.net.URLDecoder
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

@Route(path = "/sch/ui/main/AgentWebVipActivity")
class KAgentWebVipActivity : DuiaBaseActivity(){

    /**
     * Stays null until initViews builds it, and every use goes through a safe call, so a lifecycle
     * callback that runs before then does nothing.
     */
    private var mAgentWeb: AgentWeb? = null

    override fun getLayoutId() = R.layout.sch_web_vip_activity

    override fun initViews() {

        ImmersionBar.with(this)
                .titleBar(findViewById<RelativeLayout>(R.id.sch_vip_title_bar))
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.sch_white)
                .statusBarColor(R.color.transenter)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .init()

        findViewById<ImageView>(R.id.sch_training_img_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<ImageView>(R.id.sch_training_img_clock).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Clock-in opens only for a signed-in user; otherwise the login screen opens with
                // the stored sku id and the home page source tags.
                if (SkuSwitchHelper.isLoggedIn()){
                    ClockInStarterImpl().start(this@KAgentWebVipActivity)
                }else{
                    SkuSwitchHelper.startLogin(this@KAgentWebVipActivity,SharedPrefsHelper.getStoredId(this@KAgentWebVipActivity),"home_page","r_syzcwz_homeregister")
                }
            }
        })

        findViewById<ImageView>(R.id.sch_training_img_consult).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                SkuSwitchHelper.startChattingWithBanner(this@KAgentWebVipActivity,"home_page","c_rt_consult")
            }
        })
        // One timestamp is shared by all three candidate addresses, so whichever one is chosen
        // carries the time at which initViews ran.
        val mTimeSt = System.currentTimeMillis();
        val mAppType = AppConfig.getInstance().appType
        // Outer key is the app type, inner key is the stored sku id; 55 with 648 gives 143. If
        // either lookup misses, vipId is null and the template writes the text null.
        var vipId = goodsIdsByBuild[AppConfig.getInstance().appType]?.get(SharedPrefsHelper.getStoredId(this))
        val vipUrl = "https://item.vendor.example/b/$vipId.html?appType=$mAppType&os=2&st=$mTimeSt"
        val testCourseUrl = "http://item.test.vendor.example/b/$vipId.html?appType=$mAppType&os=2&st=$mTimeSt"
        val rdCourseUrl = "https://item.rd.vendor.example/b/$vipId.html?appType=$mAppType&os=2&st=$mTimeSt"
        // An appKey of release selects the https production host, rdtest selects the rd host, and
        // any other value, null included, falls through to the http test host.
        val courseUrl = if ("release" == AppConfig.getInstance().appKey) vipUrl else if ("rdtest" == AppConfig.getInstance().appKey) rdCourseUrl else testCourseUrl
        // webViewClient and webChromeClient are property initializers, so they run when the
        // activity is constructed and are already set here even though they are declared further
        // down.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<FrameLayout>(R.id.sch_fl_web_content), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .get()
        // The bridge is registered under the name supportJs before any loadUrl call below, so the
        // first page that loads can already reach interactiveFun.
        mAgentWeb?.jsInterfaceHolder?.addJavaObject("supportJs", JavaScriptBridge(this))
        //加载web
        if (SkuSwitchHelper.isLoggedIn()){
            // A user who counts as signed in but has an empty second token goes through
            // checkLogin. Both callbacks end by loading the page, and onNotLoggedIn sets cookies
            // from loginToken2 first.
            if (TextUtils.isEmpty(LoginUserInfoHelper.getInstance().getLoginToken2()) ){
                LoginUserInfoHelper.checkLogin(object : LoginUserInfoHelper.LoginCheckCallback {
                    override fun onNotLoggedIn() {
                        CookieHelper.setLoginCookies(this@KAgentWebVipActivity, LoginUserInfoHelper.getInstance().loginToken2)
                        mAgentWeb?.webCreator?.webView?.loadUrl(courseUrl)
                    }
                    override fun onLoginFailed(code: Int) {
                        // 继续加载
                        mAgentWeb?.webCreator?.webView?.loadUrl(courseUrl)
                    }
                })
            }else{
                // The cookies are written before loadUrl so that they exist when the page request
                // is made.
                CookieHelper.setLoginCookies(this, LoginUserInfoHelper.getInstance().loginToken2)
                mAgentWeb?.webCreator?.webView?.loadUrl(courseUrl)
            }
        }else{
            // A signed-out user gets the page with no login cookies written.
            mAgentWeb?.webCreator?.webView?.loadUrl(courseUrl)
        }
    }


    private val webViewClient = object :WebViewClient(){
        // Each link is handed to the string overload, and this method always returns true, so the
        // WebView never follows the link on its own. Any loading is done by view.loadUrl in the
        // other overload.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request != null && request.url != null) {
                val url = request?.url?.toString()
                if (!TextUtils.isEmpty(url)){
                    shouldOverrideUrlLoading(view, url)
                }
            }
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null or empty address is consumed here and nothing is loaded.
            if (TextUtils.isEmpty(url)) return true
            var params: String? = null
            try {
                // 取出url中携带的json参数
                val urlFormat = url!!.replace("%20".toRegex(), "\\+").replace(":".toRegex(), "%3A").replace("/".toRegex(), "%2F")
                val urlData = URLDecoder.decode(urlFormat, "utf-8")
                // The greedy pattern runs from the first { to the last }, so several objects in
                // one link come back as a single span.
                val ptn = Pattern.compile("\\{.*\\}")
                val match = ptn.matcher(urlData)
                if (match.find()) {
                    params = match.group()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (params != null) {
                // If the text between the braces is not valid JSON, the method returns false with
                // nothing loaded. The WebView acts on that value only when it calls this overload
                // directly; the request overload ignores it.
                val jb = try { JSON.parseObject(params) } catch (e: Exception) { e.printStackTrace(); return false }
                val fromJB = jb.getString("comId")
                // This branch runs only when checkString accepts comId. Otherwise the link is
                // dropped, and the method returns false without loading anything.
                if (CommonUtils.checkString(fromJB)) {
                    val appregisterinfo = Bundle()
                    appregisterinfo.putString("to_location", "to_buy_vip")
                    SkuSwitchHelper.startLoginWithBundle(this@KAgentWebVipActivity,appregisterinfo ,SharedPrefsHelper.getStoredId(this@KAgentWebVipActivity),"goods_list","r_spxqyzcwz_goodsregister")
                    // finish closes the page behind the login screen, so it is not shown again on
                    // return.
                    finish()
                }
            } else {
                // A link with no brace span is loaded into the same view.
                view?.loadUrl(url)
            }
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Logs the cookies that the cookie store holds for the finished address.
            DebugLog.instance.log("CookieStr"+CookieManager.getInstance().getCookie(url))
        }
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            // cancel is called on every certificate error, so a page with such an error never
            // loads.
            handler?.cancel()
        }
    }

    private val webChromeClient = WebChromeTitleClient()
    override fun onResume() {
        super.onResume()
        // Each lifecycle override calls super first and then the matching web lifecycle method,
        // keeping the web view in step with the activity.
        mAgentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mAgentWeb?.webLifeCycle?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAgentWeb?.webLifeCycle?.onDestroy()
    }

    inner class JavaScriptBridge(private val activity: Activity){
        /**
         * param must be JSON object text, or the JSONObject constructor throws. For type 9, data
         * is itself JSON text: its position, from 1 to 6, selects the target, and its inner data
         * string is passed to that target. For example, data {"position":5,"data":"{\"id\":12}"}
         * plays video 12. Any other type or position does nothing.
         */
        @Throws(JSONException::class)
        @JavascriptInterface
        fun interactiveFun(param: String) {
            DebugLog.instance.log("==================="+param)
            val jsObj = JSONObject(param)
            // optInt yields 0 when type is missing, so neither branch runs.
            val typeId = jsObj.optInt("type")
            //判断  type=9  通过position=1  去购买vip界面
            //            type=10  登录
            if (typeId == 9) {
                // A missing data field gives an empty string, which the JSONObject constructor
                // rejects by throwing.
                val dataJson = JSONObject(jsObj.optString("data"))
                val position = dataJson.optInt("position")
                val arg = dataJson.optString("data")
                when (position) {
                    1 -> openVipPayPage(arg)
                    2 -> openBookShop(arg)
                    3 -> openRecommendations(arg)
                    4 -> openMainHome(arg)
                    5 -> playVideo(arg)
                    6 -> openGuessExam(arg)
                }
            } else if (typeId == 10) {
                //去登录
                val appregisterinfo = Bundle()
                appregisterinfo.putString("to_location", "to_buy_vip")
                // This uses the same login bundle as the link path, but the page stays open
                // because finish is not called.
                SkuSwitchHelper.startLoginWithBundle(this@KAgentWebVipActivity,appregisterinfo ,SharedPrefsHelper.getStoredId(this@KAgentWebVipActivity),"goods_list","r_spxqyzcwz_goodsregister")
            }
        }
        fun openVipPayPage(url: String) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "buy_VIP")
            LogUtils2.debug("jsToBuyVip$url")
            // setBookPay(true) is called before PayWebActivity starts, and the page-supplied
            // address is passed to it as the url extra.
            PayCreater.getInstance().setBookPay(true)
            val toBuyVip = Intent(this@KAgentWebVipActivity, PayWebActivity::class.java)
            toBuyVip.putExtra("url", url)
            this@KAgentWebVipActivity.startActivity(toBuyVip)
        }

        fun openBookShop(url: String?) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "QGTS_VIP")
            PayCreater.getInstance().setBookPay(true)
            // The url argument is not used; the call passes the stored sku id, turned into text,
            // with a fixed 1 and the home page tag.
            WapJumpUtils.jumpToBookShop(activity, SharedPrefsHelper.getStoredId(activity).toString() + "", 1, "home_page")
        }

        fun openRecommendations(url: String?) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "XRTJ_VIP")
            // openRecommendations and openMainHome both ignore their argument and navigate by
            // route path; home also sets goHome to true.
            ARouter.getInstance().build("/sch/user/SchRecommendationsActivity").navigation()
        }

        fun openMainHome(url: String?) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "MRY_VIP")
            ARouter.getInstance().build("/sch/ui/main/SchMainActivity").withBoolean("goHome", true).navigation()
        }

        fun playVideo(content: String) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "QWGK_VIP")
            LogUtils2.debug("jsToView$content")
            // content must be JSON text with an integer id, which is passed to the player with the
            // sku id read through application.
            val jsonObject = JSON.parseObject(content)
            VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0,
                    jsonObject.getInteger("id"), 0, SharedPrefsHelper.getStoredId(application), 1)
        }

        fun openGuessExam(content: String) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "LJJM_VIP")
            DebugLog.instance.log("jsToGuessExam$content")
            val json = JSON.parseObject(content)
            val map = HashMap<String, Any>()
            // The same paperId fills id, examId and userPaperId, while state and source come from
            // the question bank constants.
            map["id"] = json.getInteger("paperId")
            map["examId"] = json.getInteger("paperId")
            map["state"] = QBankConstants.DefaultIntConstants.defaultValue
            map["source"] = QBankConstants.IntConstants.firstValue
            map["userPaperId"] = json.getInteger("paperId")
            QbankTransferHelper.toAnswerPage(map)
        }
    }


   /**
    * Example: app type 45 with sku 8 maps to goods 97; any other pair has no entry.
    */
   companion object {
        // appType -> (sku id -> vip商品id)
        private val goodsIdsByBuild = mapOf<Int,Map<Int,Int>>(
                Pair(45, mapOf(Pair(8, 97))), Pair(55 ,mapOf(
           Pair(369, 142), Pair(648, 143), Pair(703, 144), Pair(736, 145), Pair(757, 146),
           Pair(758, 147), Pair(766, 148), Pair(767, 149)
       ))
       )
    }

}
