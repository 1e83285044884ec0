/*
 * Exposes four methods to page JavaScript through the WebView bridge. They either start the login
 * flow or pass the page's string argument to the hosting activity. Three of them cast the activity
 * to PromotionWebviewActivity, so that is the only host type that works; any other Activity throws
 * ClassCastException.
 */
package com.evdanix.duiabang.webivew.promotion

import android.app.Activity
import android.webkit.JavascriptInterface

import com.evdanix.duiba.base_core.global.config.UserHelper

import duia.duiaapp.login.core.session.LoginUserInfoHelper

class PromotionJsInterface(private val context: Activity) {

    /**
     * 唤起登录
     */
    @JavascriptInterface
    fun h5AdLogin() {
        val user = LoginUserInfoHelper.getInstance()
        // Login starts only for a user who is not logged in; for a logged-in user the call does
        // nothing.
        if (!user.isLoggedIn) {
            UserHelper.startDuiaLoginActivity(context, "", "")
        }
    }

    /**
     * web 请求展示分享按钮
     */
    @JavascriptInterface
    fun setShare(shareinfo: String) {
        val cActivity = context as PromotionWebviewActivity
        cActivity.showShareButton(shareinfo)
    }

    /**
     * web 请求拦截返回键
     */
    @JavascriptInterface
    fun interceptBack(params: String) {
        (context as PromotionWebviewActivity).setBackTarget(params)
    }

    /**
     * 唤起分享
     */
    @JavascriptInterface
    fun wakeShare(params: String) {
        (context as PromotionWebviewActivity).shareWebContent(params)
    }
}
