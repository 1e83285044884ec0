/*
 * Loads pages of question records for the current subject and opens a record as an exam.
 * loadRecords sends the subject id, page number and page size through WrongRecordRequest. It maps
 * each state reported to its observer onto loader and page-state calls, and publishes non-null
 * results to records. startExam builds a QbankLauncher from one record's fields and launches it.
 */
package com.evdanix.qbank.ui.wrongset.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.wrongset.request.WrongRecordRequest
import java.util.HashMap

class QbankQuestionRecordViewModel : QbankBaseViewModel() {
    private val recordRepository = WrongRecordRequest()
    val records = MutableLiveData<List<QuestionRecordEntity>>()

    /**
     * showState only gates the blocking loader and the error page for a null result. A non-null
     * result, including an empty list, is published to records either way, and a failure leaves
     * records at its previous value.
     */
    fun loadRecords(pageNum: Int, pageSize: Int, showState: Boolean) {
        val params = HashMap<String, Any?>()
        params["subId"] = QbankSettings.getSubjectId()
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        recordRepository.loadRecords(params, object : BaseHttpObserver<List<QuestionRecordEntity>>() {
            override fun onStateChanged(response: ResponseState<List<QuestionRecordEntity>>?) {
                when (response?.state) {
                    ResponseState.LOADING -> {
                        if (showState) {
                            showBlockingLoading()
                        }
                    }
                    ResponseState.FAIL -> {
                        hideLoading()
                        // Failure shows the error page only when NetworkUtils.isConnected() is true.
                        // Otherwise the existing content is shown again.
                        if (NetworkUtils.isConnected()) {
                            showError()
                        } else {
                            showContent()
                        }
                    }
                    ResponseState.SUCCESS -> {
                        hideLoading()
                        if (response.data == null) {
                            if (showState) {
                                showError()
                            }
                        } else {
                            records.value = response.data
                        }
                    }
                }
            }
        })
    }

    fun startExam(basecontext: Context, entity: QuestionRecordEntity) {
        // The paper id is the string form of entity.id, and doUserPaperId goes in as the qbank id.
        // Every launch passes -1 as the wrong-analysis type.
        val qbankLauncher = QbankLauncher(basecontext, entity.type, entity.doStatus)
            .setPaperId(entity.id.toString())
            .setQbankId(entity.doUserPaperId)
            .setWrongAnalysisType(-1)
        // Only type 20 records add a map with doUserPaperId and modelType; other types launch with
        // just the settings above.
        if (entity.type == 20) {
            val info = HashMap<String, Any?>()
            info["userPaperId"] = entity.doUserPaperId
            info["modelType"] = entity.modelType
            qbankLauncher.setTxjxInfo(info)
        }
        qbankLauncher.launch()
    }
}
