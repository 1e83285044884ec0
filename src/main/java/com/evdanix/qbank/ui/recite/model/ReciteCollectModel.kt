/*
 * Implements ReciteCollectContract.ReciteCollectModel with three oldService calls: two reads that
 * return ReciteCollectASVo and one update that returns EmptyVo. Each method passes its id and map
 * straight to the service, subscribes on the IO scheduler, observes on the main thread, binds to
 * the provider's lifecycle and subscribes the given observer.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.evdanix.qbank.http.BaseHttpObserver
import com.evdanix.qbank.network.RetrofitProvider
import com.evdanix.qbank.ui.recite.contract.ReciteCollectContract
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class ReciteCollectModel : ReciteCollectContract.ReciteCollectModel {
    /**
     * Although provider and observer are nullable in the signature, both are required. The !!
     * operators throw a NullPointerException if either is null, and this happens before anything
     * is subscribed, so no request is sent.
     */
    override fun requestCollectAs(
            provider: LifecycleProvider<ActivityEvent>?,
            id: String?,
            map: HashMap<String, Any?>?,
            observer: BaseHttpObserver<ReciteCollectASVo>?
    ) {
        RetrofitProvider.oldService.getLammaByAppCollect(id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider!!.bindToLifecycle())
                .subscribe(observer!!)
    }

    /**
     * Calls the update endpoint. Its payload is EmptyVo, so the observer learns only whether the
     * call succeeded or failed.
     */
    override fun requestEmpty(
            provider: LifecycleProvider<ActivityEvent>?,
            id: String?,
            map: HashMap<String, Any?>?,
            observer: BaseHttpObserver<EmptyVo>?
    ) {
        RetrofitProvider.oldService.updateLemmaByCollect(id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider!!.bindToLifecycle())
                .subscribe(observer!!)
    }

    /**
     * This works like requestCollectAs, with the same null rules, but it reads through
     * getLammaByAppRember.
     */
    override fun requestCollectAsById(
            provider: LifecycleProvider<ActivityEvent>?,
            id: String?,
            map: HashMap<String, Any?>?, observer: BaseHttpObserver<ReciteCollectASVo>?
    ) {
        RetrofitProvider.oldService.getLammaByAppRember(id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider!!.bindToLifecycle())
                .subscribe(observer!!)
    }
}
