/*
 * Fetches topic-training data for a subject and exam papers through TrainingRepository. Each
 * request state is mapped to the base view model's loading, content and error screens, and the
 * results are published to two LiveData fields. Observers get null whenever a request fails, so
 * null stands for failure and, for training, for an empty reply as well.
 */
package com.evdanix.qbank.ui.training.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.training.repository.TrainingRepository

class QbankTopicTrainingViewModel : QbankBaseViewModel() {
    private val repository = TrainingRepository()
    val trainingLiveData = MutableLiveData<QbankTopicTrainingEntity>()
    val paperLiveData = MutableLiveData<PaperEntity>()

    fun loadTopicTraining(subId: Long) {
        val map = HashMap<String, Any?>()
        map["subId"] = subId
        repository.loadTopicTraining(map, object : BaseHttpObserver<QbankTopicTrainingEntity>() {
            override fun onStateChanged(e: ResponseState<QbankTopicTrainingEntity>?) {
                // state 2: request started, 1: succeeded, 0: failed
                when (e?.state) {
                    2 -> showBlockingLoading()
                    0 -> {
                        hideLoading()
                        showContent()
                        // showContent runs before the null is posted. A failed training load
                        // therefore leaves the content screen showing, and only a successful reply
                        // with no data shows the error screen.
                        trainingLiveData.value = null
                    }
                    1 -> {
                        hideLoading()
                        if (e.data != null) {
                            //有数据
                            showContent()
                            trainingLiveData.value = e.data
                        } else {//无数据
                            trainingLiveData.value = null
                            showError()
                        }
                    }
                }
            }
        })
    }

    /**
     * params is passed on unchanged, with no subId added here. A successful reply with null data
     * is posted as null and shows no error screen.
     */
    fun loadPaper(params: HashMap<String, Any?>) {
        repository.loadPaper(params, object : BaseHttpObserver<PaperEntity>() {
            override fun onStateChanged(e: ResponseState<PaperEntity>?) {
                when (e?.state) {
                    2 -> showCancelableLoading()
                    0 -> {
                        hideLoading()
                        paperLiveData.value = null
                    }
                    1 -> {
                        hideLoading()
                        paperLiveData.value = e.data
                    }
                }
            }
        })
    }
}
