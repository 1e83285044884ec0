/*
 * Marks a paper as done or not done through PaperInfoRequest. markPaper shows a blocking loader
 * and sends the request. On state 1 it posts the requested mark state to resultLiveData, which
 * callers read through getResultLiveData. On state 0 it shows a failure toast. The loader is
 * hidden after either result, and any other state does nothing.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.answer.network.PaperInfoRequest

/**
 * 答题界面viewModel
 */
class QbankAnswerFragmentViewModel :QbankBaseViewModel(){

    private val mAnswerFragmentModel by lazy { PaperInfoRequest() }

    private val resultLiveData = MediatorLiveData<Int>()
    fun getResultLiveData(): MediatorLiveData<Int> = resultLiveData


    /**
     * 标记试卷
     * @param paperId Long
     * @param markState Int
     * @param userPaperId String
     */
    fun markPaper(paperId: Long, markState: Int, userPaperId: String) {
        showBlockingLoading()
        mAnswerFragmentModel.fetchTitleInfo(paperId, markState, userPaperId, object: BaseHttpObserver<String>(){
            override fun onStateChanged(e1: ResponseState<String>?) {
                when(e1?.state){
                    1 ->  {
                        // The value posted is the markState passed in, not anything read from the
                        // response, so observers get the state the caller asked for.
                        resultLiveData.value = markState
                        hideLoading()
                    }
                    0 -> {
                        showToast("标记失败")
                        hideLoading()
                    }
                    else -> {}
                }
            }
        })

    }


}
