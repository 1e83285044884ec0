/*
 * Wraps five endpoints of RetrofitProvider.service for the wrong-topic set screens. Each method
 * passes the caller's map through unchanged, subscribes on the IO scheduler and switches to the
 * Android main thread, so observers can update views directly. The class holds no state.
 * subscribe(observer) returns nothing, so cancelling a request depends on the Disposable the
 * observer receives in onSubscribe.
 */
package com.evdanix.qbank.ui.wrongset.request

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WrongSetRequest {

    /**
     * Takes a plain RxJava Observer, so the caller receives the whole BaseModle<Boolean> from
     * checkModelPoint.
     */
    fun updateWrongTopics(jsonMap: HashMap<String, Any?>, observer: Observer<BaseModle<Boolean>>) {
        RetrofitProvider.service.checkModelPoint(jsonMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Delivers the getStatistic response to the BaseHttpObserver as a list of TestingPointsEntity.
     */
    fun fetchTestingPoints(jsonMap: HashMap<String, Any?>, observer: BaseHttpObserver<ArrayList<TestingPointsEntity>>) {
        RetrofitProvider.service.getStatistic(jsonMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Delivers the markTitles response as a String.
     */
    fun fetchString(jsonMap: HashMap<String, Any?>, observer: BaseHttpObserver<String>) {
        RetrofitProvider.service.markTitles(jsonMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Delivers the getWrongTopics response as a WrongTopicNewsetEntity.
     */
    fun fetchWrongTopicSet(jsonMap: HashMap<String, Any?>, observer: BaseHttpObserver<WrongTopicNewsetEntity>) {
        RetrofitProvider.service.getWrongTopics(jsonMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Delivers the exportPdf response as an ExportPdfVo.
     */
    fun exportPdf(jsonMap: HashMap<String, Any?>, observer: BaseHttpObserver<ExportPdfVo>) {
        RetrofitProvider.service.exportPdf(jsonMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
