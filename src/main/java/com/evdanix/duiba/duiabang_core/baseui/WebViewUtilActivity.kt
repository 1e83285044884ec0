/*
 * Hosts a full-screen WebView that opens a URL given by the launch extras. The toolbar shows the
 * given title, or the page title once loading ends. Only http and https links load inside the
 * view. Mail and phone links are dropped, and other schemes go to the system as a view intent. A
 * page that fails to load shows a failure page and an empty-state overlay whose retry steps back
 * in history. The toolbar back icon and the system back key share one handler. The WebView is torn
 * down before the activity is destroyed.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.library.util.NetworkUtils2
import com.tencent.mars.xlog.Log

class WebViewUtilActivity : BaseActivity() {
    companion object Launcher {
        fun launch(context: Context, url: String, title: String = "") {
            val intent = Intent(context,WebViewUtilActivity::class.java).apply {
                // Starting an activity from a non-Activity context, such as an application
                // context, requires the new-task flag.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra("load_url",url)
                putExtra("page_title",title)
            }
            context.startActivity(intent)
        }
    }

    /**
     * This is null when the activity was started without the "load_url" extra, since it is read
     * lazily from the launching intent.
     */
    val mFirstUrl by lazy { intent.getStringExtra("load_url") }

    val mPageTitle : String? by lazy { intent.getStringExtra("page_title") }

    val mWebViewUtil : WebViewUtil by lazy { WebViewUtil() }

    override fun getLayoutId(): Int {
        return R.layout.duiabang_activity_webview_util
    }

    override fun initViews() {
        mWebViewUtil.settingX5WebView(findViewById<WebView>(R.id.duiabang_util_webview))
        // Page scripts reach the bridge object through the global name "supportJs".
        findViewById<WebView>(R.id.duiabang_util_webview).addJavascriptInterface(WebJsBridge(this), "supportJs")
        // With the default empty title the toolbar stays blank until onPageFinished copies the
        // page's own title into it.
        findViewById<TextView>(R.id.duiabang_tool_bar_title_tv).text = mPageTitle
        ClickThrottler.setThrottledClick(findViewById<IconFontTextView>(R.id.duiabang_tool_bar_back_itv),this)
    }

    override fun initData() {
        // Downloads are handed to the system
        findViewById<WebView>(R.id.duiabang_util_webview).setDownloadListener { url, _, _, _, _ ->
            if (TextUtils.isEmpty(url)) {
                // An empty download URL is ignored rather than handed on as an empty view intent.
                return@setDownloadListener
            }
            val selfPage = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, selfPage)
            startActivity(intent)
        }
        findViewById<WebView>(R.id.duiabang_util_webview).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.duiabang_util_webview).webViewClient = WebClient()
        // The URL is loaded only after both clients are set, so the first page's finish and error
        // callbacks reach WebClient.
        findViewById<WebView>(R.id.duiabang_util_webview).loadUrl(mFirstUrl)
    }

    inner class WebClient : WebViewClient() {

        /**
         * Returning true stops the WebView from loading the URL, while the superclass result lets
         * the WebView load it itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.d("WebViewUtilActivity","url = $url")
            // mail and phone links are swallowed
            if (url.startsWith(WebView.SCHEME_MAILTO) || url.startsWith(WebView.SCHEME_TEL)) {
                return true
            }
            // other non-web schemes are opened by the system
            return if (url.startsWith("http://") || url.startsWith("https://")) {
                super.shouldOverrideUrlLoading(view, url)
            } else try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                startActivity(intent)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // This returns early when the layout's WebView cannot be found, so no dialog or title
            // work happens.
            if(findViewById<WebView>(R.id.duiabang_util_webview) == null) {
                return
            }
            dismissLoadingDialog()
            // For example, with a title of "" passed to launch, a page titled "Help" sets the
            // toolbar to "Help", while a given non-empty title is kept.
            val titleContent = findViewById<TextView>(R.id.duiabang_tool_bar_title_tv)?.text ?: ""
            if (TextUtils.isEmpty(titleContent)) {
                findViewById<TextView>(R.id.duiabang_tool_bar_title_tv).text = view?.title ?: ""
            }
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?,failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            if(findViewById<WebView>(R.id.duiabang_util_webview) == null) {
                return
            }
            dismissLoadingDialog()
            // The failure page loads under the overlay. The retry action then goes back from it to
            // the entry that failed.
            view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
            // The overlay type depends on connectivity at the moment of the error: loadingFail
            // when online, noNet when offline.
            if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
                showEmpty(BaseSubstituteEnum.loadingFail){
                    hideEmpty()
                    view?.goBack()
                }
            } else {
                showEmpty(BaseSubstituteEnum.noNet) {
                    hideEmpty()
                    view?.goBack()
                }
            }
        }
    }

    override fun click(view: View) {
        // Only the toolbar back icon is handled, and clicks from other views are ignored.
        if (view == findViewById<IconFontTextView>(R.id.duiabang_tool_bar_back_itv)) {
            mWebViewUtil.gobackOrFinish(findViewById<WebView>(R.id.duiabang_util_webview),this,mFirstUrl)
        }
    }

    /**
     * The superclass is not called, so what back does is left entirely to gobackOrFinish.
     */
    override fun onBackPressed() {
        mWebViewUtil.gobackOrFinish(findViewById<WebView>(R.id.duiabang_util_webview),this,mFirstUrl)
    }

    override fun onDestroy() {
        mWebViewUtil.destroyWebView(findViewById<WebView>(R.id.duiabang_util_webview))
        super.onDestroy()
    }

    fun finishLater() {
        // Posting to the WebView queues finish behind the work already pending on the UI thread,
        // instead of finishing at once.
        findViewById<WebView>(R.id.duiabang_util_webview).post {
            finish()
        }
    }
}
