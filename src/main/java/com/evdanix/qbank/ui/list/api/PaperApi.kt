/*
 * Wraps two paper calls of the shared Retrofit service. Each request runs on the IO scheduler, and
 * its result is delivered to the given observer on the Android main thread. Both take the request
 * fields as a map and yield a BaseModle of PapersEntity, and the caller's observer handles
 * progress, success and failure.
 */
package com.evdanix.qbank.ui.list.api

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaperApi {
    fun fetchPapers(
            jsonMap: HashMap<String, Any?>,
            observer: Observer<BaseModle<PapersEntity>>
    ) {
        RetrofitProvider.service.getPapers(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun fetchCities(
            jsonMap: HashMap<String, Any?>,
            observer: Observer<BaseModle<PapersEntity>>
    ) {
        RetrofitProvider.service.getPapersByCity(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
