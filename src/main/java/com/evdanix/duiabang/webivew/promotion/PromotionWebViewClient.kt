/*
 * Web client for PromotionWebviewActivity that handles load failures and navigation for the
 * activity. A reported load error loads a failure page and shows a no-network placeholder; its
 * retry reloads the failing URL. Each navigation the client is asked about clears the activity's
 * back action and share info, so values set by one page do not carry over to the next. SSL errors
 * cancel the request.
 */
package com.evdanix.duiabang.webivew.promotion

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.just.agentweb.WebViewClient
import com.tencent.mars.xlog.Log

class PromotionWebViewClient(private val activity: PromotionWebviewActivity) : WebViewClient() {

    private val TAG = "ScoreExchangeUnpayFragment"

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Log.e(TAG, "onReceivedError @Deprecated failingUrl = $failingUrl")
        super.onReceivedError(view, errorCode, description, failingUrl)
        // The failure page replaces the WebView's own error page before the placeholder covers it.
        view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
        activity.showEmpty(BaseSubstituteEnum.noNet) {
            activity.hideEmpty()
            view?.loadUrl(failingUrl)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Passing null makes onBackPressed fall back to WebView history until the next page sets a
        // new action.
        activity.setBackAction(null)
        activity.shareInfo = null
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Log.d(TAG, "onReceivedSslError primaryErrorCode = ${error?.primaryError}")
        handler?.let { it.cancel() }
    }

}
