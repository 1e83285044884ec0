/*
 * Requests a report by userPaperId with the same state branches and 552 handling as
 * QbankModelTestViewModel, but it sends the id even when empty. The remaining helpers derive
 * display values from a ReportEntity. They pick a level drawable from a percent, compute the rate
 * to show and decide whether to show the rate tip. They also round the chart's maximum up to a
 * multiple of 100 and map a report type to a code string.
 */
package com.evdanix.qbank.ui.report.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.report.network.ReportRepository

class QbankPractiesViewModel : QbankBaseViewModel() {

    private var reportRepository = ReportRepository()
    var reportLiveData = MutableLiveData<ReportEntity>()
    var loadingLiveData = MutableLiveData<Boolean>()

    var needRefresh:Boolean=false

    /**
     * 复盘报告特殊错误页监听
     */
    var specialErrorLiveData = MutableLiveData<Boolean>()

    fun loadReport(userPaperId: String) {
        val jsonMap = HashMap<String, Any?>()
        jsonMap["userPaperId"] = userPaperId
        reportRepository.loadReport(jsonMap, object : BaseHttpObserver<ReportEntity>() {
            override fun onStateChanged(state: ResponseState<ReportEntity>?) {
                // Unlike the mock-test loader, showError runs before loadingLiveData is set when a
                // response has no data.
                when(state?.state){
                    2->{
                        showBlockingLoading()
                    }
                    1->{
                        hideLoading()
                        if (state.data==null){
                            showError()
                            loadingLiveData.value=true
                        }else{
                            loadingLiveData.value=false
                            reportLiveData.value = state.data
                        }
                    }
                    0->{hideLoading()
                        loadingLiveData.value=true
                        if (state.code == 552) {
                            specialErrorLiveData.postValue(true)
                        } else if (NetworkUtils.isConnected()) {
                            showError()
                        } else {
                            showContent()
                        }
                    }
                }
            }})
    }


    /**
     * Below 4.0 gives the first drawable, 4.0 up to below 5.0 the second, and 5.0 or more the
     * third, so 4.5 gives nqbank_report_zhong_daynight.
     */
    fun getRateLevelRes(percent: Float): Int {
        return if (percent < 4.0) {
            //易
            R.drawable.nqbank_report_yi_daynight
        } else if (percent < 5.0) {
            //中
            R.drawable.nqbank_report_zhong_daynight
        } else {
            //难
            R.drawable.nqbank_report_nan_daynight

        }
    }


    fun getRateValue(classifyID: Int, it: ReportEntity): Double {
        var percent: Double = 0.02
        // For these four classify ids the rate is rightCount as a percentage of count, so 15 of 20
        // gives 75.0. Other ids return correct unchanged. A rightCount or correct of zero or less
        // falls back to 0.02.
        if (classifyID == 10 || classifyID == 21 || classifyID == 12 ||  classifyID == 24) {
            if (it.rightCount > 0) {
                return 100.0 / it.count * it.rightCount
            }
        } else {
            if (it.correct > 0) {

                return it.correct.toDouble()
            }
        }
        return percent
    }


    /**
     * A rate of at least 70 always shows the tip. Below that, the tip shows for VIP users or when
     * isSkuZx is false.
     */
    fun shouldShowRateTip(d1: Double): Boolean {
        return if (d1 >= 70) {
            //正确率不低于70%
            true
        } else {
            //正确率低于70   判断vip信息

            QbankUserInfo.isVip() || !QbankSettings.isSkuZx()
        }
    }

    /**
     * The list must not be empty, since rateList[0] is read after sorting.
     */
    fun getMaxRatePercent(rateList: List<ReportEntity.Correc>): Float {
        var rectangleWidth = 100f
        /**
         * 排序
         */
        val rateList = rateList.toMutableList()
        for (i in rateList.indices) {
            // This swaps the entries in a copy of the caller's list, so the caller's list and
            // items keep their order and values. It leaves them in descending order, so
            // rateList[0] holds the largest.
            for (j in rateList.indices) {
                if (rateList[i].correct > rateList[j].correct) {
                    val swap = rateList[i]
                    rateList[i] = rateList[j]
                    rateList[j] = swap
                }
            }
        }
        // A largest correct of 100 or less keeps 100, while larger values round up to the next
        // multiple of 100: 250 gives 2 plus 1, so 300, and 300 stays 300.
        if (rateList[0].correct > 100) {
            rectangleWidth = (rateList[0].correct / 100f).toInt().let {
                if (rateList[0].correct % 100f > 0f) {
                    it + 1
                } else it
            } * 100f
        }
        return rectangleWidth
    }

    fun  getReportCode(reportType: Int):String{
        // Only report types 2, 8, 10 and 21 have their own code, with 10 and 21 sharing one, and
        // any other type gets "c_report".
        return  when(reportType){
            2-> "c_tkbgzxzj_tikuconsult"
            8-> "c_tkbgzxzx_tikuconsult"
            10, 21-> "c_tkbgzxkd_tikuconsult"
            else-> "c_report"

        }
    }


}
