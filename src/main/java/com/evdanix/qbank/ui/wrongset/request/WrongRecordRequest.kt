/*
 * Fetches answered-question records. loadRecords passes the caller's map to getDoneRecords, runs
 * the call on the IO scheduler and delivers the wrapped list to the supplied observer on the
 * Android main thread.
 */
package com.evdanix.qbank.ui.wrongset.request

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 错题记录详情
 */
class WrongRecordRequest {

    fun loadRecords(jsonMap: HashMap<String, Any?>, observer: Observer<BaseModle<List<QuestionRecordEntity>>>) {
        RetrofitProvider.service.getDoneRecords(jsonMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
