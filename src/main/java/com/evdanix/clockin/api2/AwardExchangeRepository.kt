/*
 * Implements the award-claim contract by firing one request per call on ClockInApis.clockHttpApi.
 * The request runs on RxJava's IO scheduler and its result comes back on the Android main thread.
 * A small observer adapter per call turns ApiObserver's success, failure and subscribe hooks into
 * calls on the caller's listener, and drops completion. The repository holds no state, so calls
 * are independent and may run in any order.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.api.ClockInApis
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AwardExchangeRepository : AwardExchangeApi {
    override fun submitQq(type: Int,
                          id: Long,
                          awardId: Long,
                          mobile: String,
                          qq: String,
                          listener: OnHttpResponseListenner2<BaseModleNoinfo>) {
        // subscribeOn moves the network work off the calling thread, and observeOn makes every
        // listener callback run on the main thread, so the listener may touch views directly.
        ClockInApis.clockHttpApi
                .convertGift(type, id, awardId, mobile, qq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QqSubmitObserver(listener))
    }

    override fun submitAddress(type: Int,
                               id: Long,
                               awardId: Long,
                               username: String,
                               mobile: String,
                               province: String,
                               city: String,
                               area: String,
                               address: String,
                               listener: OnHttpResponseListenner2<BaseModleNoinfo>) {
        ClockInApis.clockHttpApi
                .convertGiftWithAddress(type, id, awardId, username, mobile, province, city, area, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddressSubmitObserver(listener))
    }

    override fun exchangeAward(id: Long, awardId: Long, listener: OnHttpResponseListenner2<BaseModle<ConvertedAward>>) {
        ClockInApis.clockHttpApi
                .getConvertedAward(id, awardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConvertedAwardObserver(listener))
    }

    /**
     * QqSubmitObserver and AddressSubmitObserver have identical bodies. Each passes the
     * BaseModleNoinfo through unchanged, and on failure passes the possibly null response along
     * with the throwable.
     */
    class QqSubmitObserver(private val listener: OnHttpResponseListenner2<BaseModleNoinfo>) : ApiObserver<BaseModleNoinfo>() {

        override fun onSuccess(baseModule: BaseModleNoinfo) {
            listener.onSuccsess(baseModule)
        }

        override fun onFailure(baseModuleNoinfo: BaseModleNoinfo?, e: Throwable) {
            listener.onFailure(baseModuleNoinfo, e)
        }

        /**
         * Handing the Disposable to the listener is the only way for a caller to cancel the
         * request, for example when its screen closes.
         */
        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        /**
         * Completion is not forwarded, so the listener learns the outcome only from onSuccsess or
         * onFailure.
         */
        override fun onComplete() {

        }
    }

    class AddressSubmitObserver(private val listener: OnHttpResponseListenner2<BaseModleNoinfo>) : ApiObserver<BaseModleNoinfo>() {

        override fun onSuccess(baseModule: BaseModleNoinfo) {
            listener.onSuccsess(baseModule)
        }

        override fun onFailure(baseModuleNoinfo: BaseModleNoinfo?, e: Throwable) {
            listener.onFailure(baseModuleNoinfo, e)
        }

        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onComplete() {

        }
    }

    /**
     * Unlike ClockShareObserver, this passes the whole BaseModle wrapper to the listener rather
     * than unwrapping it, so the caller reads the ConvertedAward from it.
     */
    class ConvertedAwardObserver(private val listener: OnHttpResponseListenner2<BaseModle<ConvertedAward>>) : ApiObserver<BaseModle<ConvertedAward>>() {

        override fun onSuccess(baseModule: BaseModle<ConvertedAward>) {
            listener.onSuccsess(baseModule);
        }

        override fun onFailure(baseModule: BaseModle<ConvertedAward>?, e: Throwable) {
            listener.onFailure(baseModule, e)
        }

        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onComplete() {

        }
    }
}
