/*
 * Posts a caller-built map to getTitleList as given, running the call on the io scheduler and
 * delivering the PaperEntity response to the observer on the Android main thread.
 */
package com.evdanix.qbank.ui.answer.network

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class PaperJsonRequest {
    fun postJsonPaper(jsonMap: HashMap<String, Any?>, observer: Observer<BaseModle<PaperEntity>>) {
        RetrofitProvider.service.getTitleList(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
