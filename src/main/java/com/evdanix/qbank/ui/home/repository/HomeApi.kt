/*
 * Wraps six home-screen requests on RetrofitProvider.service, each taking a parameter map and an
 * RxJava Observer supplied by the caller. Every method follows the same path. It calls the service
 * method, runs the request on the io scheduler, delivers onNext, onError and onComplete on the
 * Android main thread, and subscribes the caller's observer. Nothing is returned, so cancelling
 * depends on the Disposable the observer gets in onSubscribe.
 */
package com.evdanix.qbank.ui.home.repository

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap

class HomeApi {
    fun getSubjects(
        jsonMap: HashMap<String, Any?>,
        observer: Observer<BaseModle<ArrayList<HomeSubjectEntity>>>
    ) {
        val service = RetrofitProvider.service
        // Subscribing here starts the request. Switching to the main thread lets the observer
        // update views directly from its callbacks.
        service.getSubjectList(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun getExamInfos(
        jsonMap: HashMap<String, Any?>,
        observer: Observer<BaseModle<ArrayList<HomeExamInfosEntity>>>
    ) {
        val service = RetrofitProvider.service
        service.getExamInfos(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * jsonMap goes to the service as given, and this class neither adds keys nor checks its values
     * for null.
     */
    fun getUserInfo(
        jsonMap: HashMap<String, Any?>,
        observer: Observer<BaseModle<HomeUserInfoEntity>>
    ) {
        val service = RetrofitProvider.service
        service.getUserInfo(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun getModelInfos(
        jsonMap: HashMap<String, Any?>,
        observer: Observer<BaseModle<ArrayList<HomeModelInfoEntity>>>
    ) {
        val service = RetrofitProvider.service
        service.getModelInfos(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Follows the same pattern as the read calls, but the observer receives a
     * HomePointsUpdateEntity wrapped in BaseModle.
     */
    fun updatePoints(
        jsonMap: HashMap<String, Any?>,
        observer: Observer<BaseModle<HomePointsUpdateEntity>>
    ) {
        val service = RetrofitProvider.service
        service.updatePoints(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun getFlag(
        jsonMap: HashMap<String, Any?>,
        observer: Observer<BaseModle<Boolean>>
    ) {
        val service = RetrofitProvider.service
        // getFlag is served by the checkModelPoint service call, and its result arrives as a
        // Boolean inside BaseModle.
        service.checkModelPoint(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
