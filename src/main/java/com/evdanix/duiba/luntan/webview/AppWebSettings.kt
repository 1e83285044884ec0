/*
 * Configures each WebView through the AgentWeb settings base. It blocks file access, sets the text
 * encoding, font sizes, initial focus and geolocation, and appends an app identifier built from
 * the app type, the current sku id and the installed version name to the existing user agent.
 */
package com.evdanix.duiba.luntan.webview

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView

import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings

/**
 * WebView设置，在UserAgent后追加应用类型、skuId和版本号
 */
class AppWebSettings : AbsAgentWebSettings() {

    override fun bindAgentWebSupport(agentWeb: AgentWeb) {
    }

    override fun toSetting(webView: WebView): IAgentWebSettings<*> {
        super.toSetting(webView)
        val appType = AppTypeHelper.APP_TYPE
        val skuIdCurrent = SkuHelper.SKU_ID_CURRENT
        // For example, app type 3, sku 5 and version "2.1" give "duia-app3-skuid5-version2.1",
        // which is appended with no separator.
        val UA = "duia-app${appType}-skuid$skuIdCurrent-version${getAppVersionName(webView.context)}"
        getWebSettings().blockNetworkImage = false
        WebSettingsHelper.setAllowFileAccess(getWebSettings(), false)
        // The file-URL access setters exist only from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            WebSettingsHelper.setAllowFileAccessFromFileUrls(getWebSettings(), false)
            getWebSettings()!!.allowUniversalAccessFromFileURLs = false
        }
        getWebSettings()!!.setNeedInitialFocus(true)
        //默认编码
        getWebSettings()!!.defaultTextEncodingName = "gb2312"
        //默认文字尺寸
        getWebSettings()!!.defaultFontSize = 16
        getWebSettings()!!.minimumFontSize = 12
        getWebSettings()!!.setGeolocationEnabled(true)
        getWebSettings()!!.userAgentString = getWebSettings()!!.userAgentString + UA
        return this
    }

    /**
     * Reads versionName from this app's own package info; if the lookup throws, the exception is
     * printed and an empty string is returned.
     */
    fun getAppVersionName(context: Context): String {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return if (packageInfo != null) {
            packageInfo.versionName
        } else ""
    }
}
