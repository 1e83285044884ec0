/*
 * Loads a paper for the question-type introduction screen. loadPaper builds a parameter map and
 * posts it through PaperJsonRequest. Each response state then drives the base view model's
 * loading, error and content views and two LiveData fields. State 2 shows a blocking loader. State
 * 1 hides it and either publishes the paper or, when the body is null, treats the result as an
 * error. State 0 hides it and picks the error or content view by connectivity. loadingState is
 * true after any failure and false after a successful load.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.answer.network.PaperJsonRequest
import java.util.HashMap

/**
 * 题型介绍viewModel
 */
class QbankTypeIntroductionViewModel : QbankBaseViewModel() {


    private val paperLiveData = MutableLiveData<PaperEntity>()
    private val loadingState = MutableLiveData<Boolean>()

    fun getPaperLiveData() = paperLiveData
    fun getLoadingState() = loadingState
    private var paperRepository = PaperJsonRequest()
    /**
     * Sent as modelType on every request; nothing in this class changes it from 4.
     */
    private var modelType: Int = 4

    /**
     * 加载题型介绍
     * @param  foreignId 为 -1 时不传
     */
    fun loadPaper(type: Int, id: String, foreignId: Long) {
        val params = HashMap<String, Any?>()
        params["modelType"] = modelType
        params["type"] = type
        params["id"] = id
        // -1 means leave the key out of the map entirely, so the request carries no foreignId
        // rather than the value -1.
        if (foreignId != -1L)
            params["foreignId"] = foreignId
        paperRepository.postJsonPaper(params, object : BaseHttpObserver<PaperEntity>(

        ) {
            override fun onStateChanged(e1: ResponseState<PaperEntity>?) {
                when (e1?.state) {
                    1 -> {
                        hideLoading()
                        // A success with null data counts as a failure: loadingState goes true and
                        // the error view shows instead of publishing null.
                        if (e1.data != null) {
                            loadingState.value = false
                            paperLiveData.value = e1.data
                        } else {
                            loadingState.value = true
                            showError()
                        }
                    }
                    0 -> {
                        hideLoading()
                        loadingState.value = true
                        // On failure the error view shows only when NetworkUtils.isConnected() returns true;
                        // otherwise the content view is shown.
                        if (NetworkUtils.isConnected()) {
                            showError()
                        } else {
                            showContent()
                        }
                    }
                    // State 2 is handled as the request still being in progress, so the blocking
                    // loader stays until state 1 or 0 arrives.
                    2 -> {
                        showBlockingLoading()
                    }
                    else -> {

                    }
                }

            }
        })


    }


}
