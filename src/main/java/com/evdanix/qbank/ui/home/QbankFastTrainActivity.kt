package com.evdanix.qbank.ui.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel

class QbankFastTrainActivity : QbankBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_fasttrain
    }

    override fun createViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun initView(view: View?) {
    }

    override fun loadData() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        val prefs = SPUtils.getInstance("qbank-setting")
        // The flag key joins the subject id and the user id, so each subject and user pair is
        // tracked on its own. Once it is set, this screen launches training at once and closes.
        if (prefs.getBoolean("fasttrain" + QbankSettings.getSubjectId()+QbankUserInfo.getUserId(), false)) {
            startFastTrain()
        }
    }

    private fun startFastTrain(){
        // The subject id is passed as the paper id string.
        QbankLauncher(baseContext, 12, -1).setPaperId("${QbankSettings.getSubjectId()}").launch()
        finish()
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.qbank_fl_fast_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.qbank_tv_fast_start).setOnClickListener {
            val prefs = SPUtils.getInstance("qbank-setting")
            // The flag is written before launching, so later visits for the same subject and user
            // skip this screen.
            prefs.put("fasttrain" + QbankSettings.getSubjectId()+QbankUserInfo.getUserId(), true)
            startFastTrain()
        }
    }
}
