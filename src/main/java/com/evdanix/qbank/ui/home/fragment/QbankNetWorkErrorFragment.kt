/*
 * Shows a network-error screen whose underlined retry text forwards taps to a retry listener read
 * from the fragment arguments under the key "listener". newInstance attaches the given bundle to a
 * fresh fragment so initView can read it, and observeViewModel hands the same listener back to
 * callers.
 */
package com.evdanix.qbank.ui.home.fragment

import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.listener.QbankNetWorkRetryListener

class QbankNetWorkErrorFragment : QbankBaseFragment() {
    //重试按钮
    lateinit var qbankNetWorkTv: TextView
    //重试监听
    private var retryListener : QbankNetWorkRetryListener?= null

    override fun createViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_net_error_data2
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(view: View) {
        arguments?.apply {
            // The cast is non-null, so arguments that are present must hold a Parcelable under
            // "listener" that implements the retry listener, or this line throws.
            retryListener = getParcelable<Parcelable>("listener") as QbankNetWorkRetryListener
        }

        qbankNetWorkTv = view.findViewById(R.id.qbank_status_retry)
        //给重试加上下划线
        qbankNetWorkTv.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        qbankNetWorkTv.setOnClickListener {
            // With no arguments the listener stays null and a tap does nothing.
            retryListener?.onNetworkRetry()
        }
    }

    override fun initListener() {
    }


    fun observeViewModel() : QbankNetWorkRetryListener?{
        return retryListener
    }


    override fun loadData() {

    }

    fun newInstance(bundle: Bundle): QbankNetWorkErrorFragment {
        val fragment = QbankNetWorkErrorFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
