/*
 * Loads a group's forum labels and the forum advertisement over HTTP, running each request on the
 * IO scheduler, delivering on the main thread and binding the subscription to the fragment's
 * lifecycle. Label results go through LabelListObserver, which passes resInfo to the caller's
 * listener and, on some failures, substitutes a cached copy of the same request. Advertisement
 * results go straight to the caller's observer.
 */
package com.evdanix.duiba.luntan.label.data

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.api.BangHttpApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LabelFiltrateRepository {

    /**
     * Subscribes immediately, so callers get results through the listener rather than by
     * subscribing to the return value.
     */
    fun fetchLabels(fragment: RxFragment, gid: Long, listenner: OnHttpResponseListenner<List<LabelLunTanHomeSearch>>?): Observable<BaseModle<List<LabelLunTanHomeSearch>>> {
        val observable = ForumServices.forumHttpApi.getGroupLabels(gid)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindToLifecycle())
                .subscribe(LabelListObserver(listenner, gid))
        // Returns the observable as the API produced it, without the scheduler and lifecycle
        // operators applied above.
        return observable
    }

    fun fetchHottestAdvertise(
            fragment: RxFragment, subscriber: Observer<BaseModle<HottestAdvertiseInfo>>) {
        // The !! throws a NullPointerException if the service factory returns null.
        HttpServer.createBaseService(HttpUrlUtils.getBaseUrl(), BangHttpApi::class.java)!!.getLunTanAdv(SkuHelper.SKU_ID_CURRENT.toLong(), AppTypeHelper.APP_TYPE, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindToLifecycle())
                .subscribe(subscriber)
    }


    /**
     * Keeps gid so that a failure can rebuild the cache key for the same request.
     */
    private class LabelListObserver(private val listenner: OnHttpResponseListenner<List<LabelLunTanHomeSearch>>?, private val gid: Long) : ApiObserver<BaseModle<List<LabelLunTanHomeSearch>>>() {

        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(value: BaseModle<List<LabelLunTanHomeSearch>>) {
            handleSuccess(value)
        }

        override fun onFailure(value: BaseModle<List<LabelLunTanHomeSearch>>?, e: Throwable) {
            handleFailure(value, e)
        }

        fun handleSuccess(baseModule: BaseModle<List<LabelLunTanHomeSearch>>) {
            val resInfo = baseModule.resInfo
            // If resInfo is null the listener is not called at all, so the caller gets neither a
            // success nor a failure callback.
            resInfo?.let {
                listenner?.onSuccsess(it)
            }
        }

        fun handleFailure(modle: BaseModle<List<LabelLunTanHomeSearch>>?, e: Throwable) {
            XlogApi.e("ForumHomePageFiltrateLabelmodule", "getTopicListLunTanHomeMainFiltrateLabel onFailure e = " + Log.getStackTraceString(e))
            // For the no-info and wrong-state causes, the server's own resInfo, possibly null, is
            // passed on; any other cause falls back to the cache.
            if (getHttpApiFailureCause(e) == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || getHttpApiFailureCause(e) == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                listenner?.onFailure(modle?.resInfo, e)
            } else {
                //从缓存里面取数据
                val labelListJsonUrl = HttpUrlUtils.getBaseUrl() + "label/g-lbs"
                val parma = mapOf("gid" to gid)
                // Reads the cached response stored under this URL and gid; when nothing is cached,
                // baseData is null and the listener receives null.
                val baseData = HttpCacheHelper.getCacheObject(labelListJsonUrl, parma, object : TypeToken<BaseModle<List<LabelLunTanHomeSearch>>>() {}) as BaseModle<List<LabelLunTanHomeSearch>>?
                listenner?.onFailure(baseData?.resInfo, e)
            }
        }


        override fun onComplete() {
        }

    }
}
