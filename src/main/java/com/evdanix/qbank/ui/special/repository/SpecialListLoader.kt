/*
 * Sends the special-list request on the io scheduler and hands the result to the caller's observer
 * on the Android main thread.
 */
package com.evdanix.qbank.ui.special.repository

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.network.RetrofitProvider

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SpecialListLoader {
    /**
     * 获取专项列表数据
     * @param jsonMap HashMap<String, Any?>
     * @param observer Observer<BaseModle<ArrayList<SpecialListEntity>>>
     */
    fun loadSpecialList(jsonMap: HashMap<String, Any?>, observer: Observer<BaseModle<ArrayList<SpecialListEntity>>>) {
        // jsonMap is passed unchanged to getSpecials. No disposable is kept here; the subscription
        // is held by the observer that is passed in.
        RetrofitProvider.service
            .getSpecials(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
