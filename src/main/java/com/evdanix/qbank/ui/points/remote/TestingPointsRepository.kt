/*
 * Fetches the testing-point list from the Retrofit service using a caller-supplied parameter map,
 * running the request on the IO scheduler and delivering results to the given observer on the
 * Android main thread.
 */
package com.evdanix.qbank.ui.points.remote

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TestingPointsRepository {

    fun requestTestingPoints(jsonMap: HashMap<String, Any?>,observer : Observer<BaseModle<ArrayList<TestingPointsEntity>>>){
        RetrofitProvider.service.getTestingPoints(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
