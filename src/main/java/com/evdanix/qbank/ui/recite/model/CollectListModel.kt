/*
 * Fetches lists of collected exam points from the shared oldService through two endpoints that
 * both yield OldQbankBaseModle<AiCollectListVo>. Both methods use the same pipeline: the request
 * runs on an IO thread, results arrive on the Android main thread, the stream is bound to the
 * activity's lifecycle, and every event goes to the caller's observer.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.network.RetrofitProvider
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * 收藏列表
 */
class CollectListModel {
    fun loadCollectList(
            provider: LifecycleProvider<ActivityEvent>,
            jsonMap: HashMap<String, Any?>,
            observer: Observer<OldQbankBaseModle<AiCollectListVo>>
    ) {
        // The first argument is the current epoch time in milliseconds as a string, so each call
        // sends a fresh value, and jsonMap is passed as is. bindToLifecycle ends the stream at the
        // matching activity event, so the observer is not called after teardown.
        RetrofitProvider.oldService.getAiExampointListByAppCollect(System.currentTimeMillis().toString(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }


    /**
     * This uses the same threading and lifecycle pipeline as loadCollectList, but it calls
     * getAiExampointListByAppRember.
     */
    fun loadCollectListPaged(
            provider: LifecycleProvider<ActivityEvent>,
            jsonMap: HashMap<String, Any?>,
            observer: Observer<OldQbankBaseModle<AiCollectListVo>>
    ) {
        RetrofitProvider.oldService.getAiExampointListByAppRember(System.currentTimeMillis().toString(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }
}
