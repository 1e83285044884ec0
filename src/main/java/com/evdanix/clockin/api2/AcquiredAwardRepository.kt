/*
 * Fetches the awards a user has already acquired for a SKU on an IO thread and delivers them on
 * the main thread through a listener. The nested observer forwards the subscription to the
 * listener so the caller can hold the Disposable. On success it unwraps the response and hands
 * over only its resInfo list.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.api.ClockInApis
import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AcquiredAwardRepository : AcquiredAwardApi {
    override fun getAcquiredAwards(skuId: Int,
                                   userId: Long,
                                   onHttpResponseListenner2: OnHttpResponseListenner2<List<AcquiredAward>>) {
        val clockInApiService = ClockInApis.clockHttpApi
        clockInApiService.getAcquiredAwards(skuId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AcquiredAwardObserver(onHttpResponseListenner2))
    }

    class AcquiredAwardObserver(private val listener: OnHttpResponseListenner2<List<AcquiredAward>>) :
            ApiObserver<BaseModle<List<AcquiredAward>>>() {

        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModle<List<AcquiredAward>>) {
            listener.onSuccsess(baseModule.resInfo)
        }

        override fun onFailure(modle: BaseModle<List<AcquiredAward>>?, e: Throwable) {
            // The response model is dropped here; the listener always receives null together with
            // the error.
            listener.onFailure(null, e)
        }

        override fun onComplete() {
        }
    }
}
