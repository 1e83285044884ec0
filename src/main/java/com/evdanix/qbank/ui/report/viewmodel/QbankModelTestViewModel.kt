/*
 * Requests a report by userPaperId and turns each response state into LiveData updates plus the
 * base class's loading, error and content calls. Because the repository delivers on the main
 * thread, most LiveData writes here assign directly. It also holds text helpers for names,
 * durations and rank lines. It builds the intent that opens QbankMockRankActivity with a web URL
 * made from app settings, user info and paper details.
 */
package com.evdanix.qbank.ui.report.viewmodel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.MockListWebParm
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.report.QbankMockRankActivity
import com.evdanix.qbank.ui.report.network.ReportRepository
import pay.freelogin.WapJumpUtils

class QbankModelTestViewModel : QbankBaseViewModel() {

    private var reportRepository = ReportRepository()
    var reportLiveData = MutableLiveData<ReportEntity>()
    /**
     * Set true when no report can be shown, and false just before reportLiveData receives data.
     */
    var loadingLiveData = MutableLiveData<Boolean>()

    /**
     * 复盘报告特殊错误页监听
     */
    var specialErrorLiveData = MutableLiveData<Boolean>()

    fun loadReport(userPaperId: String?) {
        // A null or empty id sends no request and leaves every LiveData unchanged.
        if (!userPaperId.isNullOrEmpty()) {
            val jsonMap = HashMap<String, Any?>()

            jsonMap["userPaperId"] = userPaperId
            reportRepository.loadReport(jsonMap, object : BaseHttpObserver<ReportEntity>() {
                override fun onStateChanged(state: ResponseState<ReportEntity>?) {

                    // State 2 shows blocking loading, 1 carries a response and 0 a failure; a null
                    // state or any other value does nothing.
                    when(state?.state){
                        2->{
                            showBlockingLoading()
                        }
                        1->{
                            hideLoading()
                            // A response without data is treated as an error rather than passed on
                            // to reportLiveData.
                            if (state.data==null){
                                loadingLiveData.value=true
                                showError()
                            }else{
                                loadingLiveData.value=false
                                reportLiveData.value = state.data
                            }
                        }
                        0->{
                            hideLoading()
                            loadingLiveData.value=true
                            // Code 552 routes to the special error page. Other failures show the
                            // error view only when NetworkUtils.isConnected() is true and fall back to
                            // showContent otherwise.
                            if (state.code == 552) {
                                // postValue queues the update to the main thread instead of
                                // setting it within this callback.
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
    }

    /**
     * 名字超过4个字时分两行显示，超过8个字时第二行只保留3个字并加"..."
     */
    fun formatNameLines(name:String):String{
        // "ABCDEFGHIJ" gives "ABCD\nEFG...", keeping only indices 4 to 6, and "ABCDEF" gives
        // "ABCD\nEF". Names of four characters or fewer, even empty ones, still end with a line
        // break, so the result always has two lines.
        return if (name.length > 8) {
            name.substring(0, 4) + "\n" + name.substring(4, 7) + "..."
        } else if (name.length > 4) {
            name.substring(0, 4) + "\n" + name.substring(4)
        } else {
            "$name\n"
        }
    }

    /**
     * 格式化时间
     */
    fun formatTime(useTime: Long): String {
        var timeStr: String
        // useTime is split by 60 into the two fields, so 125 gives "02:05" and 600 gives "10:00".
        // 6000 gives "100:00" because the first field is not capped.
        val hour = useTime / 60
        val minute = useTime % 60
        timeStr = if (hour < 10) {
            "0$hour:"
        } else {
            "$hour:"
        }
        timeStr += if (minute < 10) {
            "0$minute"
        } else {
            "$minute"
        }
        return timeStr
    }

    /**
     *Description:构建包含排名和人数的spannable
     */
    fun buildRankText(myRank: Int,totalNum: Int):SpannableString{
        // "排名" is two characters, so the first span covers it plus the rank digits and the second
        // covers the rest. Rank 12 of 300 gives "排名12 共300", with spans 0..4 and 4..9.
        val spannableString = SpannableString("排名$myRank 共$totalNum")
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#ADA5BC"))
                , 0
                ,2+myRank.toString().length
                , Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#786A93"))
                , 2+myRank.toString().length
                ,spannableString.length
                , Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * WapJumpUtils.getWapUrl turns the parameters into the URL passed as key_web_url, and
     * userPaperId goes in as given, even when null.
     */
    fun openRankPage(context: Context, userPaperId:String?, paperId:String, contestId:Long, classifyId:String, papaerName:String, mockType: Int) {
        //跳转到排行榜界面
        val webRankParam: MockListWebParm = MockListWebParm().apply {
            appType = QbankSettings.getAppType()
            sku = QbankSettings.getSkuId().toString()
            uid = QbankUserInfo.getUserId().toString()
            this.contestId = contestId.toString()
            this.paperId=paperId
            this.userPaperId=userPaperId
            mockName=papaerName
        }

        val intent =   Intent(context, QbankMockRankActivity::class.java)
        intent.putExtra("key_classify_id", classifyId)
        intent.putExtra("key_web_url",
                WapJumpUtils.getWapUrl("55", webRankParam)
        )
        intent.putExtra("qbank_mock_type", mockType)
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
