package com.evdanix.qbank.ui.report.viewmodel

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.report.network.ReportRepository

/**
 * Report screen state. Report data goes to reportLiveData, and failure goes to loadingLiveData
 * (true). Response code 552 goes to errorLiveData. The page itself switches between loading, error
 * and content.
 */
class QbankReportViewModel : QbankBaseViewModel() {
    private var reportLiveData = MutableLiveData<ReportEntity>()
    private var loadingLiveData = MutableLiveData<Boolean>()
    private var errorLiveData = MutableLiveData<Boolean>()
    private val reportRepository = ReportRepository()
    var isLoading: Boolean = false

    /**
     * 加载报告数据
     * @param userPaperId String
     */
    fun loadReport(userPaperId: String) {
        val requestParams = HashMap<String, Any?>().apply {
            put("userPaperId", userPaperId)
        }
        reportRepository.loadReport(requestParams, object : BaseHttpObserver<ReportEntity>() {
            override fun onStateChanged(responseState: ResponseState<ReportEntity>?) {
                val state = responseState?.state
                // State 2 shows a blocking loader, state 1 carries a result and state 0 is a
                // failure. Any other state, or a null response, changes nothing.
                if (state == 2) {
                    showBlockingLoading()
                } else if (state == 1) {
                    hideLoading()
                    // A state-1 response without data is treated as an error, not as empty
                    // content.
                    if (responseState?.data != null) {
                        loadingLiveData.value = false
                        reportLiveData.value = responseState.data
                    } else {
                        loadingLiveData.value = true
                        showError()
                    }
                } else if (state == 0) {
                    hideLoading()
                    loadingLiveData.value=true
                    val code = responseState?.code
                    // Code 552 is reported only through errorLiveData, so the page state is left
                    // to its observer. postValue delivers it on a later main-loop pass, not
                    // synchronously like the setters above.
                    if (code == 552) {
                        errorLiveData.postValue(true)
                    } else {
                        // Other failures show the error page when NetworkUtils.isConnected() is true, and
                        // the content page otherwise.
                        if (NetworkUtils.isConnected()) {
                            showError()
                        } else {
                            showContent()
                        }
                    }
                }
            }
        })
    }

    /**
     * 根据得分率获取分级背景
     * @param score Float
     * @return Int
     */
    fun getRateLevelRes(score: Float): Int {
        // Bands are: below 4, from 4 up to but not including 5, and 5 or more.
        return when {
            score < 4 -> {
                R.drawable.nqbank_report_yi_daynight
            }
            score < 5 -> {
                R.drawable.nqbank_report_zhong_daynight
            }
            else -> {
                R.drawable.nqbank_report_nan_daynight
            }
        }
    }

    /**
     * 获取用户得分率展示值
     * @param it ReportEntity
     * @return Float
     */
    fun getCorrectValue(it: ReportEntity): Float {
        // Values at or below zero are replaced by a floor of 0.02.
        return if (it.correct > 0) {
            it.correct.toFloat()
        } else {
            0.02f
        }
    }

    /**
     * 获取用户得分率占比
     * @param it ReportEntity
     * @return Float
     */
    fun getCorrectPercent(it: ReportEntity): Float {
        return if (it.correct > 0) {
            // Scales correct to a 0–100 range against score, e.g. 30 of 60 gives 50. If score is
            // 0, Float division gives Infinity.
            (it.correct * (100.0f / it.score)).toFloat()
        } else {
            0.02f
        }
    }

    /**
     * 获得一小位正确率
     * @param str String
     * @return String
     */
    fun formatRate(str: String): String {
        // Truncates, never rounds, to one decimal: "85.67" gives "85.6", "85.0" gives "85" and
        // "85.5" is returned unchanged.
        val dotIndex = str.indexOf(".")
        val substring = str.substring(dotIndex + 1)
        Log.e("QbankReportViewModel", "str:$substring" + "length:${substring.length}")
        return if (substring == "0") {
            str.substring(0, dotIndex)
        } else if (substring.length >= 2) {
            str.substring(0, dotIndex + 2)
        } else {
            str
        }
    }

    /**
     * 按得分率中的最大值计算刻度上限
     * @param rateList List<ReportEntity.Correc>
     * @return Float
     */
    fun getScaleMax(rateList: List<ReportEntity.Correc>): Float {
        var result = 100f
        // Swapping whenever [i] > [j] over all index pairs leaves the entries in descending order,
        // so [0] is the maximum. The entries are swapped in a copy of the list, so the caller's
        // list (the report's, which a recreated screen draws again) keeps its order and rates.
        val rateList = rateList.toMutableList()
        for (i in rateList.indices) {
            for (j in rateList.indices) {
                if (rateList[i].correct > rateList[j].correct) {
                    val tmp = rateList[i]
                    rateList[i] = rateList[j]
                    rateList[j] = tmp
                }
            }
        }
        // The list must be non-empty. A maximum of 100 or less keeps the scale at 100.
        val max = rateList[0].correct
        if (max > 100) {
            val ten = (max / 100).toInt()
            result = if (max % 100 > 0) {
                (ten + 1) * 100f
            } else {
                ten * 100f
            }
        }
        return result
    }

    /**
     * 获取整数部分值
     * @param str String
     * @return String
     */
    fun getIntegerPart(str: String): String {
        // str must contain a dot: "85.6" gives "85".
        return str.substring(0, str.indexOf("."))
    }


    /**
     * 获取第一位小数
     * @param str String
     * @return String
     */
    fun getFirstDecimal(str: String): String {
        // "85.67" gives "6" and "85.5" gives "5". With no dot, or a dot at index 0, the result is
        // "0".
        return if (str.indexOf(".") > 0) {
            val decimals = str.substring(str.indexOf(".") + 1)
            Log.e("QbankReportViewModel", "temp:$decimals")
            if (decimals.length >= 2) {
                decimals.substring(0, 1)
            } else {
                decimals
            }
        } else {
            "0"
        }
    }

    /**
     * 判断是否满足解锁要求
     * @param percent Double
     * @return Boolean
     */
    fun isUnlocked(percent: Double): Boolean {
        // At 70 or above the report is always unlocked. Below that, it is unlocked for VIP users
        // or when the sku's Zx flag is false.
        return if (percent >= 70.0) {
            true //分数不低于70
        } else QbankUserInfo.isVip() || !QbankSettings.isSkuZx()
    }

    /**
     * 点击继续作答跳转
     * @param baseContext Context
     * @param paperId String
     * @param userPaperId String?
     * @param from Int
     * @param classId Int
     * @param extraParams HashMap<*, *>?
     * @param paperName String?
     * @param workClass Int
     */
    fun jumpToGoonWork(
        baseContext: Context,
        paperId: String,
        userPaperId: String?,
        from: Int,
        classId: Int,
        extraParams: HashMap<*, *>?,
        paperName: String?,
        workClass: Int
    ) {
        // userPaperId must be non-null, since the chain applies !! to it.
        QbankLauncher(baseContext, from, -1)
            .apply {
                setPaperId(paperId)
                if (classId > 0) {
                    setClassId(classId)
                }

                if (extraParams != null && extraParams.isNotEmpty()) {
                    // A non-empty extraParams must hold "pointOfAI" as an ArrayList<Long>,
                    // otherwise the cast throws.
                    val pointOfAI = extraParams["pointOfAI"] as ArrayList<Long>
                    var pointOfAIStr = ""
                    for (i in pointOfAI.indices) {
                        // Joins the ids with commas and no trailing separator, e.g. [3, 7, 9]
                        // gives "3,7,9".
                        pointOfAIStr = if (i == pointOfAI.size - 1) {
                            "${pointOfAIStr}${pointOfAI[i]}"
                        } else {
                            "$pointOfAIStr${pointOfAI[i]},"
                        }
                    }
                    Log.e("jumpGoonWork"," pointOfAI str:$pointOfAIStr")
                    // Replaces the paperId set above, so the joined ids are what gets launched.
                    setPaperId(pointOfAIStr)
                    setClassInfo(extraParams)
                }
            }
            .setWrongAnalysisType(-1)
            .setQbankId(userPaperId!!)
            .setPaperName(paperName)
            .setWorkClass(workClass)
            .launch()

    }

    /**
     * 以分析类型1打开试卷，并定位到指定题目
     * @param baseContext Context
     * @param titleId Long
     * @param paperId String
     * @param userPaperId String?
     * @param from Int
     * @param classId Int
     * @param extraParams HashMap<*, *>?
     */
    fun startPaperWithId(baseContext: Context, titleId: Long, paperId: String, userPaperId: String?, from: Int, classId: Int, extraParams: HashMap<*, *>?) {
        QbankLauncher(baseContext, from, 100)
            .apply {
                setPaperId(paperId)
                if (classId > 0) {
                    setClassId(classId)
                }

                if (extraParams != null && extraParams.isNotEmpty()) {
                    setClassInfo(extraParams)
                }
            }
            .setWrongAnalysisType(1)
            .setJumpTitleId(titleId)
            .setQbankId(userPaperId!!)
            .launch()
    }

    /**
     * 以分析类型1打开试卷
     * @param baseContext Context
     * @param paperId String
     * @param userPaperId String?
     * @param from Int
     * @param classId Int
     * @param extraParams HashMap<*, *>?
     */
    fun startPaperType1(baseContext: Context, paperId: String, userPaperId: String?, from: Int, classId: Int, extraParams: HashMap<*, *>?) {
        QbankLauncher(baseContext, from, 100)
            .apply {
                setPaperId(paperId)
                if (classId > 0) {
                    setClassId(classId)
                }

                if (extraParams != null && extraParams.isNotEmpty()) {
                    setClassInfo(extraParams)
                }
            }
            .setWrongAnalysisType(1)
            .setQbankId(userPaperId!!)
            .launch()
    }

    /**
     * 以分析类型2打开试卷
     * @param baseContext Context
     * @param paperId String
     * @param userPaperId String?
     * @param from Int
     * @param classId Int
     * @param extraParams HashMap<*, *>?
     */
    fun startPaperType2(baseContext: Context, paperId: String, userPaperId: String?, from: Int, classId :Int, extraParams: HashMap<*, *>?) {
        QbankLauncher(baseContext, from, 100)
            .apply {
                setPaperId(paperId)
                if (classId > 0) {
                    setClassId(classId)
                }

                if (extraParams != null && extraParams.isNotEmpty()) {
                    setClassInfo(extraParams)
                }
            }
            .setWrongAnalysisType(2)
            .setQbankId(userPaperId!!)
            .launch()
    }

    /**
     * 获取报告页PageKey
     * @param source Int
     * @return String
     */
    fun getReportPageKey(source: Int): String {
        // Only sources 3 and 5 have their own key; every other value uses "c_report".
        return when (source) {
            3 -> {
                "c_tkbgzxzt_tikuconsult"
            }
            5 -> {
                "c_tkbgzxmn_tikuconsult"
            }
            else -> {
                "c_report"
            }
        }
    }

    /**
     * 获取报告页数据
     * @return MutableLiveData<ReportEntity>
     */
    fun getReportLiveData(): MutableLiveData<ReportEntity> {
        return reportLiveData
    }

    /**
     * 获取报告加载失败状态，有数据时为false
     * @return MutableLiveData<Boolean>
     */
    fun getLoadingLiveData(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * 请求返回552时置为true
     * @return MutableLiveData<Boolean>
     */
    fun getErrorLiveData(): MutableLiveData<Boolean> {
        return errorLiveData
    }
}
