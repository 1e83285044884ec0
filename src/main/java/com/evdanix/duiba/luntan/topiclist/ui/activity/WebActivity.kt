package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R

/**
 * 一个加载网页的WebActivity
 */
class WebActivity : BaseActivity() {
    /**
     * Must be non-null by the time normalizeUrl runs, since it and loadUrl dereference it with !!.
     */
    private var url: String? = null

    override fun getLayoutId(): Int = R.layout.lt_activity_web

    override fun initViews() {
        url = intent.getStringExtra("url")
        val toolbarBack = findView(R.id.bang_tool_bar_back_itv) as IconFontTextView
        toolbarBack.setOnClickListener { finish() }
        val titleTv = findView(R.id.bang_tool_bar_title_tv) as TextView
        titleTv.text = ""
        val rightV = findView(R.id.bang_tool_bar_right_itv) as IconFontTextView
        rightV.text = ""
        setupWebView()
    }


    private fun setupWebView() {
        if (findView(R.id.webView) != null)
            // Each setting is read through WebViewSettingsHook; when it returns null, the ?. skips
            // that setting without error.
            WebViewSettingsHook.getSettingsNoFileAccess(findView(R.id.webView) as WebView)?.setBuiltInZoomControls(false)

        if (findView(R.id.webView) != null)
            WebViewSettingsHook.getSettingsNoFileAccess(findView(R.id.webView) as WebView)?.setJavaScriptEnabled(true)

        if (findView(R.id.webView) != null)
            WebViewSettingsHook.getSettingsNoFileAccess(findView(R.id.webView) as WebView)?.setSupportZoom(false)

        if (findView(R.id.webView) != null)
            WebViewSettingsHook.getSettingsNoFileAccess(findView(R.id.webView) as WebView)?.setDomStorageEnabled(true)


        (findView(R.id.webView) as WebView).webViewClient = WebClient()
        // Must run before loadUrl so the WebView gets a scheme-qualified address.
        normalizeUrl()
        if (findView(R.id.webView) != null)
            (findView(R.id.webView) as WebView).loadUrl(url!!)
    }

    private fun normalizeUrl() {
        if (!url!!.startsWith("http", ignoreCase = false)) {
            url = "http://" + url!!
        }
    }

    /**
     * Setting any WebViewClient, even an empty one, keeps followed links loading inside this
     * WebView instead of going to another app.
     */
    internal class WebClient : WebViewClient() {

    }

    override fun initData() {

    }

    override fun click(view: View) {

    }

    companion object {

        /**
         * Launches from any Context.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
