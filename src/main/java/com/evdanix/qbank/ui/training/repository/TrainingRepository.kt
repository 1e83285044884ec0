/*
 * Wraps two calls on RetrofitProvider.service. Each call sends a map of parameters from the
 * caller, runs on the IO scheduler and delivers its result to the caller's observer on the Android
 * main thread.
 */
package com.evdanix.qbank.ui.training.repository

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrainingRepository {
    fun loadTopicTraining(jsonMap: HashMap<String, Any?>, observer: Observer<BaseModle<QbankTopicTrainingEntity>>) {
        // observeOn moves delivery to the main thread, so observers can set LiveData values
        // directly. The subscription starts as soon as the method is called.
        RetrofitProvider.service.getTitleTypes(jsonMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun loadPaper(jsonMap: HashMap<String, Any?>, observer: Observer<BaseModle<PaperEntity>>) {
        RetrofitProvider.service.getTxjxPaper(jsonMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
