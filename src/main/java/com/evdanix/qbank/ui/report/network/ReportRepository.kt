/*
 * Sends a report request built from the given map through RetrofitProvider.service.getReport,
 * subscribing on the io scheduler and delivering the result to the supplied observer on the
 * Android main thread.
 */
package com.evdanix.qbank.ui.report.network

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReportRepository {

    fun loadReport( jsonMap:HashMap<String, Any?>,observer:Observer<BaseModle<ReportEntity>>){
        RetrofitProvider.service.getReport(jsonMap)
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
