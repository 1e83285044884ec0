/*
 * Wraps the clock-in HTTP calls. Each request runs on an IO thread, reports back on the main
 * thread, and hands subscription, success and failure to an OnHttpResponseListenner2. A confirmed
 * clock-in, from either the award request or a dialog-info response with status 1, also stores
 * today's date in SharedPreferences and fires the starter's dismiss listener. Monthly clock-in
 * logs go through CalendarDataCache keyed by the month string, so a month loaded once is served
 * from memory on later calls. Several observers turn a failure whose cause is
 * FAILURE_CAUSE_NO_INFO into a success callback.
 */
package com.evdanix.clockin.api2

import android.content.Context
import com.evdanix.clockin.api.ClockInApis
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.starter.ClockInStarterImpl
import com.evdanix.clockin.utils.CalendarDataCache
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat

class ClockInApi : AwardListApi {
    /**
     * Success of saveClockAward is treated as a completed clock-in; usedId is widened to Long for
     * the request.
     */
    override fun getAwardList(
        skuId: Int,
        usedId: Int,
        onResponse: OnHttpResponseListenner2<BaseModle<BaseAward>>
    ) {
        val clockInApiService = ClockInApis.clockHttpApi
        clockInApiService.saveClockAward(skuId, usedId.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<BaseAward>>() {
                override fun onSubscribe(disposable: Disposable) {
                    onResponse.onSubscribe(disposable)
                }

                override fun onSuccess(baseModule: BaseModle<BaseAward>) {
                    onResponse.onSuccsess(baseModule)
                    // These run after the caller's callback, so the caller sees the response
                    // before the last-clock date is updated and the dismiss listener fires.
                    saveLastClockDate()
                    notifyClockSuccess()
                }

                override fun onFailure(modle: BaseModle<BaseAward>?, e: Throwable) {
                    // A non-null model with cause FAILURE_CAUSE_NO_INFO goes through onSuccess
                    // above, so it also records the date and notifies. With a null model, the same
                    // cause still ends as a failure.
                    if (modle != null && e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                    ) {
                        onSuccess(modle)
                    } else {
                        onResponse.onFailure(modle, e)
                    }
                }


                override fun onComplete() {}
            })
    }

    fun fetchClockDialogInfo(
        direction: Int,
        startDate: Int,
        skuId: Int,
        userId: Int,
        onResponse: OnHttpResponseListenner2<BaseModle<ClockDialogInfo>>
    ) {
        val clockInApiService = ClockInApis.clockHttpApi
        clockInApiService.getPopDialog(direction, startDate, skuId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<ClockDialogInfo>>() {
                override fun onSubscribe(disposable: Disposable) {
                    onResponse.onSubscribe(disposable)
                }

                override fun onSuccess(baseModule: BaseModle<ClockDialogInfo>) {
                    onResponse.onSuccsess(baseModule)
                    val clockDialogInfo = baseModule.resInfo
                    // Elvis binds tighter than ==, so a null resInfo becomes -1 and counts as no
                    // clock-in; only status 1 triggers the date save and the notification.
                    if (clockDialogInfo?.status ?: -1 == 1) { //本次请求数据时完成了打卡
                        saveLastClockDate()
                        notifyClockSuccess()
                    }
                }

                override fun onFailure(modle: BaseModle<ClockDialogInfo>?, e: Throwable) {
                    onResponse.onFailure(modle, e)
                }

                override fun onComplete() {
                }
            })
    }



    fun fetchClockInLogByMonth(
        skuId: Int,
        userId: Int,
        month: String,
        onResponse: OnHttpResponseListenner2<BaseModle<ClockInLog>>
    ) {
        // A cache hit answers synchronously and never calls onSubscribe, so a caller may get no
        // Disposable for that request.
        val clockInLogModle = CalendarDataCache.INSTANCE.get(month.toString())
        if (clockInLogModle != null) {
            onResponse.onSuccsess(clockInLogModle)
        } else {
            val clockInApiService = ClockInApis.clockHttpApi
            clockInApiService.getPunchLog(skuId, userId, month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClockInLogObserver(onResponse, month))
        }
    }

    /**
     * Issues getGiftRules for the SKU and passes the String response on unchanged through
     * ClockStatusObserver.
     */
    fun fetchClockStatus(
        skuId: Int,
        onResponse: OnHttpResponseListenner2<BaseModle<String>>
    ) {
        val clockInApiService = ClockInApis.clockHttpApi
        clockInApiService.getGiftRules(skuId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ClockStatusObserver(onResponse))
    }

    class ClockStatusObserver(private val listener: OnHttpResponseListenner2<BaseModle<String>>) :
        ApiObserver<BaseModle<String>>() {

        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModle<String>) {
            listener.onSuccsess(baseModule)
        }

        override fun onFailure(modle: BaseModle<String>?, e: Throwable) {
            // This cause is reported as success even when modle is null, so listeners can receive
            // onSuccsess(null).
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                listener.onSuccsess(modle)
            } else {
                listener.onFailure(modle, e)
            }
        }

        override fun onComplete() {
        }
    }

    fun fetchClockInLogByDate(
        skuId: Int,
        userId: Int,
        year: Int,
        month: Int,
        onResponse: OnHttpResponseListenner2<BaseModle<ClockInLog>>
    ) {
        // Zero-pads single-digit months, so month 3 gives "<year>03" and month 11 gives
        // "<year>11"; the same string is both the cache key and the request parameter.
        if (month < 10) {
            fetchClockInLogByMonth(skuId, userId, "${year}0${month}", onResponse)
        } else {
            fetchClockInLogByMonth(skuId, userId, "$year$month", onResponse)
        }
    }

    /**
     * 获取目标大奖列表
     * @param [skuId]
     * @param [userId]
     * @param [onResponse]
     */
    fun fetchTargetAwards(
        skuId: Int,
        userId: Int,
        onResponse: OnHttpResponseListenner2<BaseModle<List<TargetAward>>>
    ) {
        val clockInApiService = ClockInApis.clockHttpApi
        clockInApiService.getTargetAwards(skuId, userId.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TargetAwardObserver(onResponse))
    }

    /**
     * Holds the month string so that a successful response is cached under the same key that
     * fetchClockInLogByMonth looks up.
     */
    private class ClockInLogObserver(private val listener: OnHttpResponseListenner2<BaseModle<ClockInLog>>,
                                     private val month: String) :
        ApiObserver<BaseModle<ClockInLog>>() {



        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModle<ClockInLog>) {
            // The listener is notified before the entry is cached. Only successes are cached, so a
            // failed month is requested again on the next call.
            listener.onSuccsess(baseModule)
            CalendarDataCache.INSTANCE.put(month.toString(), baseModule)
        }

        override fun onFailure(modle: BaseModle<ClockInLog>?, e: Throwable) {
            listener.onFailure(modle, e)
        }

        override fun onComplete() {
        }
    }

    class TargetAwardObserver(private val listener: OnHttpResponseListenner2<BaseModle<List<TargetAward>>>) :
        ApiObserver<BaseModle<List<TargetAward>>>() {
        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModle<List<TargetAward>>) {
            listener.onSuccsess(baseModule)
        }

        override fun onFailure(modle: BaseModle<List<TargetAward>>?, e: Throwable) {
            // Same rule as ClockStatusObserver: a NO_INFO failure is delivered as success,
            // possibly with a null model.
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                listener.onSuccsess(modle)
            } else {
                listener.onFailure(modle, e)
            }
        }

        override fun onComplete() {
        }
    }

    private fun saveLastClockDate() {
        val sp =
            ApplicationHelper.mAppContext.getSharedPreferences("clock_shared", Context.MODE_PRIVATE)
        // Formats the current time as yyyy-MM-dd using the device's default time zone; the key
        // puts the user id before the SKU id.
        val dateStr = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
        val userId = UserHelper.USERID
        val skuId = SkuHelper.SKU_ID_CURRENT
        sp.edit().putString("last_clock_date_${userId}_${skuId}", dateStr).apply()
    }

    /**
     * 打卡成功后通知监听
     */
    private fun notifyClockSuccess() {
        // Does nothing when no dismiss listener is registered on the starter.
        val dismissListener = ClockInStarterImpl.dismissListener
        if (dismissListener != null) dismissListener.onDismiss()
    }
}
