/*
 * Configures Android WebViews and manages their navigation and teardown. settingX5WebView applies
 * cache, JavaScript, zoom, layout, debugging and rendering options, and appends an app-specific
 * suffix to the user agent through addUserAngent. gobackOrFinish decides between navigating back
 * and closing the host activity. destroyWebView detaches and destroys a WebView on the main
 * thread.
 */
package com.evdanix.duiba.base_core.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.library.util.NetworkUtils2
import com.tencent.mars.xlog.Log

class WebViewUtil {

    /**
     * 配置X5Webview的各项设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun settingX5WebView(x5WebView: WebView) {

        val settings = x5WebView.settings

        // Connectivity is sampled once here, and the cache mode is not updated if the network
        // changes later.
        if (NetworkUtils2.isNetworkConnected(x5WebView.context)) {                   //根据网络状况选择缓存
            settings?.cacheMode = WebSettings.LOAD_DEFAULT              //有网络时使用默认缓存策略
        } else {
            settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK   //如果没有网络开启本地缓存
        }


        settings.allowFileAccess = true                              //设置允许访问文件数据
        settings.setDefaultTextEncodingName("UTF-8")                //设置编码格式
        settings.builtInZoomControls = false                          //是否开启zoom控制按钮
        settings.setSupportZoom(false)                                      //是否允许缩放显示网页内容
        settings.javaScriptEnabled = true                           //设置允许JS访问
        // Each call appends the suffix again, so configuring the same WebView twice duplicates it.
        addUserAngent(settings)
        //根据情况选择是否需要自适应屏幕宽度
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // This switch is process-wide and affects every WebView; it is on only when the app is
        // built debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (x5WebView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)          //是否启用远程调试

        settings.domStorageEnabled = true                           //开启DOM storage API 功能

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)     //设置渲染优先级

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {                            //硬件解码页面
            x5WebView.setLayerType(View.LAYER_TYPE_HARDWARE,null)    //硬件解码页面
        } else {
            x5WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        x5WebView.isHorizontalScrollBarEnabled = false
        x5WebView.isVerticalScrollBarEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        //WebView 宽度适配屏幕
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
    }

    /**
     * 设置webview的userAgent
     */
    fun addUserAngent(settings: WebSettings) {
        val ua = settings.userAgentString

        // The suffix joins the existing agent with no separator: the original UA, then duia-app,
        // APP_TYPE, -skuid, SKU_ID_CURRENT and -version.
        var userAgent = "duia-app"
        userAgent += AppTypeHelper.APP_TYPE
        userAgent += "-skuid"
        userAgent += SkuHelper.SKU_ID_CURRENT
        userAgent += "-version"

        //设置webview的userAgent
        settings.userAgentString = ua + userAgent
    }


    fun gobackOrFinish(webView: WebView, activity: Activity, firstUrl: String = "") {
        var url = webView.url
        Log.d("WebViewUtil", "gobackOrFinish url = $url , firstUrl = $firstUrl")

        // Landing on the failure page or on firstUrl closes the activity instead of stepping back
        // through history.
        if (webView.canGoBack() && url != HttpUrlUtils.WEB_VIEW_FAILURE_URL && url != firstUrl) {
            webView.goBack()
        } else {
            activity.finish()
        }
    }

    fun destroyWebView(m: WebView) {
        // Called off the main thread, it returns without doing anything.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        val url = "about:blank"
        // Loading a blank page and then stopping ends any page still loading before teardown.
        m.loadUrl(url)
        m.stopLoading()
        if (m.handler != null) {
            // With null, every pending callback and message on this handler is removed.
            m.handler.removeCallbacksAndMessages(null)
        }
        m.removeAllViews()
        val parent = m.parent
        if (parent != null && parent is ViewGroup) {
            // The WebView is taken out of the view hierarchy before destroy(), which comes last
            // because the view is unusable afterwards.
            parent.removeView(m)
        }
        m.webChromeClient = null
        m.webViewClient = null
        m.tag = null
        m.clearHistory()
        m.destroy()
    }
}
