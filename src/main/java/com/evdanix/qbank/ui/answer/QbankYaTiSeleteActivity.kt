/*
 * Lets the user choose between browsing and taking the paper whose name arrives in the launching
 * intent. initView finds the title and the two option layouts, initListener adds throttled clicks
 * to those layouts, and loadData shows the paper name. initListener uses !! on the layouts, so it
 * must run after initView.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QbankYaTiSeleteActivity : QbankBaseActivity() {
    private var titleView: TextView? = null
    private var previewLayout: LinearLayout? = null
    private var examLayout: LinearLayout? = null

    override fun getLayoutId(): Int = R.layout.activity_qbank_ya_ti_selete

    override fun createViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun initView(view: View?) {
        titleView = findViewById(R.id.qbank_yati_tv_title)
        previewLayout = findViewById(R.id.qbank_yati_cl_preview)
        examLayout = findViewById(R.id.qbank_yati_cl_exam)
    }

    override fun initListener() {
        // throttleFirst lets through only the first click in each two-second window, so a double
        // tap cannot open two screens.
        RxView.clicks(previewLayout!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            openPage(true)
        }
        RxView.clicks(examLayout!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            openPage(false)
        }
    }


    /**
     * The received intent is reused, so all its extras go along. true targets QbankAnswerActivity
     * with QBANK_IS_BROWSE set, and false targets QbankTypeIntroductionActivity without that flag.
     * finish() then closes this chooser.
     */
    private fun openPage(z: Boolean) {
        if (z) {
            intent.setClass(this, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_IS_BROWSE", z)
        } else {
            intent.setClass(this, QbankTypeIntroductionActivity::class.java)
        }
        startActivity(intent)
        finish()
    }

    override fun initData(bundle: Bundle?) { }


    override fun loadData() {
        val paperName = intent.getStringExtra("QBANK_PAPER_NAME")
        titleView?.text = paperName
    }
}
