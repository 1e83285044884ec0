/*
 * Shows one of three footer rows below a list (loading, end, network error), or none of them,
 * according to a four-value state. The footer layout is inflated into this RelativeLayout once.
 * Each row sits in a ViewStub that is inflated the first time its state is entered, and the row is
 * then cached so later switches only toggle visibility. Every change goes through updateState,
 * which hides the other states' rows before revealing its own.
 */
package com.evdanix.qbank.ui.wrongset.view

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.qbank.R

class QbankWrongLoadingFooter(context: Context) : RelativeLayout(context) {
    enum class FooterState { Normal, TheEnd, Loading, NetWorkError }
    protected var mState: FooterState = FooterState.Normal

    private var loadingView: View? = null
    private var networkErrorView: View? = null
    private var endView: View? = null
    private var progressBar: ProgressBar? = null
    private var loadingText: TextView? = null

    init {
        initView(context)
    }

    fun initView(context: Context) {
        View.inflate(context, R.layout.nqbank_wrong_common_list_footer, this)
        setOnClickListener(null)
        // mState is already Normal here, so this call returns at once and no stub is inflated
        // until a different state is set.
        updateState(FooterState.Normal, true)
    }

    var state: FooterState
        get() = mState
        set(status) = updateState(status, true)

    /**
     * Returns without any change when status equals the current state, so a repeat call with a
     * different isMaskPurchase is ignored: updateState(Loading, true) followed by
     * updateState(Loading, false) leaves the loading row visible. The state setter always passes
     * true.
     */
    fun updateState(status: FooterState, isMaskPurchase: Boolean) {
        if (mState == status) {
            return
        }
        mState = status
        when (status) {
            FooterState.TheEnd -> {
                setOnClickListener(null)
                if (loadingView != null) {
                    loadingView!!.visibility = View.GONE
                }
                if (networkErrorView != null) {
                    networkErrorView!!.visibility = View.GONE
                }
                if (endView == null) {
                    // An inflated ViewStub removes itself from the hierarchy, so each stub can be
                    // found and inflated only once, which is why the result is cached.
                    val vs =
                        findViewById<View>(R.id.qbank_wrong_footer_end_viewstub) as ViewStub
                    endView = vs.inflate()
                } else {
                    endView!!.visibility = View.VISIBLE
                }
                // Overrides the VISIBLE set above: with isMaskPurchase false the end row stays
                // GONE even though the state is TheEnd.
                endView!!.visibility = if (isMaskPurchase) View.VISIBLE else View.GONE
            }
            FooterState.Normal -> {
                setOnClickListener(null)
                if (loadingView != null) {
                    loadingView!!.visibility = View.GONE
                }
                if (endView != null) {
                    endView!!.visibility = View.GONE
                }
                if (networkErrorView != null) {
                    networkErrorView!!.visibility = View.GONE
                }
            }
            FooterState.Loading -> {
                setOnClickListener(null)
                if (endView != null) {
                    endView!!.visibility = View.GONE
                }
                if (networkErrorView != null) {
                    networkErrorView!!.visibility = View.GONE
                }
                if (loadingView == null) {
                    val viewStub =
                        findViewById<View>(R.id.qbank_wrong_footer_loading_viewstub) as ViewStub
                    loadingView = viewStub.inflate()
                    // These lookups run only on the first inflation, so progressBar is non-null
                    // whenever loadingView is.
                    progressBar =
                        loadingView!!.findViewById(R.id.qbank_wrong_footer_loading_progress) as ProgressBar
                    loadingText =
                        loadingView!!.findViewById(R.id.qbank_wrong_footer_loading_text) as TextView
                } else {
                    loadingView!!.visibility = View.VISIBLE
                }

                loadingView!!.visibility = if (isMaskPurchase) View.VISIBLE else View.GONE

                progressBar!!.visibility = View.VISIBLE
            }
            FooterState.NetWorkError -> {
                // Unlike the other states, this branch keeps the current click listener, so a
                // listener set from outside stays active while the error row shows.
                if (loadingView != null) {
                    loadingView!!.visibility = View.GONE
                }
                if (endView != null) {
                    endView!!.visibility = View.GONE
                }
                if (networkErrorView == null) {
                    val viewStub: ViewStub =
                        findViewById<ViewStub>(R.id.qbank_wrong_footer_network_error_viewstub) as ViewStub
                    networkErrorView = viewStub.inflate()
                } else {
                    networkErrorView!!.visibility = View.VISIBLE
                }
                networkErrorView!!.visibility = if (isMaskPurchase) View.VISIBLE else View.GONE
            }
        }
    }

}
