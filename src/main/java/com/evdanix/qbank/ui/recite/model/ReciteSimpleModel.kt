/*
 * Implements ReciteStatusContract.ReciteStatusModel with a single update call,
 * updateLemmaByRember, whose EmptyVo result goes to the observer on the main thread after the
 * request runs on IO.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.http.BaseHttpObserver
import com.evdanix.qbank.network.RetrofitProvider
import com.evdanix.qbank.ui.recite.contract.ReciteStatusContract
import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class ReciteSimpleModel : ReciteStatusContract.ReciteStatusModel {
    /**
     * Because provider is typed LifecycleProvider<*>, any lifecycle provider works here. A null
     * provider or observer fails the !! checks.
     */
    override fun requestEmpty(
            provider: LifecycleProvider<*>?,
            id: String?,
            map: HashMap<String, Any?>?,
            observer: BaseHttpObserver<EmptyVo>?
    ) {
        RetrofitProvider.oldService.updateLemmaByRember(id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider!!.bindToLifecycle())
                .subscribe(observer!!)
    }
}
