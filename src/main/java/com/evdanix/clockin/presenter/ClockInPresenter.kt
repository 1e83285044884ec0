/*
 * Drives a clock-in screen from server time. It fills a calendar with the days the user has
 * clocked in, shows continuous and total day counts with target awards, and clocks in
 * automatically when the server reports status 0. start must run first because initDate sets the
 * year, month and range fields that refreshView and reloadMonth read. A successful clockIn reloads
 * the current month and the clock info with autoClock off, so it cannot trigger itself again.
 * Every request's subscription goes to the view through addDisposable2.
 */
package com.evdanix.clockin.presenter

import android.text.TextUtils
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R
import com.evdanix.clockin.api2.BaseAwardApi
import com.evdanix.clockin.api2.BaseAwardStore
import com.evdanix.clockin.api2.ClockInApi
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.utils.CalendarDataCache
import com.evdanix.clockin.utils.ServerTimeSync
import com.evdanix.clockin.view.TargetAwardView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Comparator

class ClockInPresenter(mView: TargetAwardView) {

    private val view: TargetAwardView = mView
    private val model: ClockInApi = ClockInApi()

    private var currentTime: Long = 0

    /**
     * Month fields are 1-based (1 to 12), unlike Calendar.MONTH. The prev and next pairs bound the
     * range the calendar may move through.
     */
    private var prevYear: Int = 0
    private var prevMonth = 0

    private var nextYear: Int = 0
    private var nextMonth = 0
    private var year: Int = 0
    private var month: Int = 0

    /**
     * Number of months on each side of the current month that setMonthRange allows.
     */
    private var monthSpan = 6

    fun getView(): TargetAwardView {
        return view
    }

    fun start() {
        // init date
        initDate()
        // reset view
        refreshView()
        //  load clock info
        loadClockInfo()
        // load clock in status
        loadCheckInStatus()
    }

    /**
     *  show or hide the hint entrance depending on whether a hint text exists
     */
    fun loadCheckInStatus() {
        // The icon is shown only for non-empty text. A null response, null resInfo, empty text or
        // a failed request all hide it.
        val skuId = SkuHelper.SKU_ID_CURRENT
        model.fetchClockStatus(skuId, object :OnHttpResponseListenner2<BaseModle<String>>{
            override fun onSuccsess(modle: BaseModle<String>?) {
                modle?.let {
                    it?.resInfo?.let {
                        if(!TextUtils.isEmpty(it)){
                            view.showDesIcon()
                        }else{
                            view.hideDesIcon()
                        }
                    }?:run {
                        view.hideDesIcon()
                    }
                }?:run {
                    view.hideDesIcon()
                }
            }
            override fun onSubscribe(d: Disposable) {
                view.addDisposable2(d)
            }
            override fun onFailure(modle: BaseModle<String>?, throwable: Throwable) {
                view.hideDesIcon()
            }
        })
    }

    /**
     * autoClock lets a load clock in when the server says it is needed, and smooth is passed
     * through to both day setters. The 0 and 1 arguments go to the request unchanged.
     */
    fun loadClockInfo(autoClock: Boolean = true, smooth: Boolean = false) {
        val skuId = SkuHelper.SKU_ID_CURRENT
        val userId = UserHelper.USERID

        model.fetchClockDialogInfo(skuId, userId, 0, 1, object : OnHttpResponseListenner2<BaseModle<ClockDialogInfo>> {
            override fun onSuccsess(modle: BaseModle<ClockDialogInfo>?) {
                modle?.resInfo?.let {
                    // continueNum sets the continuous-day counter and also becomes the position
                    // that loadTargetAwards passes to setTargetAwards.
                    val clockedDays = it.continueNum
                    view.setContinuousDays(clockedDays, smooth)
                    // load target awards
                    loadTargetAwards(clockedDays)
                }

                modle?.resInfo?.let {
                    // The total is set only when allNum is present, so a missing value leaves the
                    // previous total on screen.
                    it.allNum?.let {
                        view.setTotalDays(it, smooth)
                    }
                }

                // auto clock in
                modle?.resInfo?.run {
                    val status = this.status
                    status?.let {
                        // Status 0 with autoClock true triggers clockIn. clockIn's success calls
                        // back here with autoClock false, which stops a repeat.
                        if (it == 0 && autoClock) {
                            clockIn()
                        }
                    }
                }
                // show wear badge dialog
                modle?.resInfo?.let {
                    // Every award in backGift is passed to showAward in list order.
                    it.backGift?.let { awards ->
                        for (award in awards) {
                            view.showAward(award)
                        }
                    }
                }
                // show back gifts
                showBackGifts(skuId)
            }

            // A failed load resets both counters to 0 with smooth false.
            override fun onFailure(modle: BaseModle<ClockDialogInfo>?, throwable: Throwable) {
                view.setContinuousDays(0, false)
                view.setTotalDays(0, false)
            }

            override fun onSubscribe(d: Disposable) {

                view.addDisposable2(d)

            }
        })

    }

    /**
     *  clock in
     */
    fun clockIn() {
        // Each outcome of the clock-in request is reported to the view, and success also refreshes
        // calendar marks and counters.
        model.getAwardList(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID,
                object : OnHttpResponseListenner2<BaseModle<BaseAward>> {
                    override fun onSubscribe(d: Disposable) {
                        view.addDisposable2(d)
                    }

                    override fun onSuccsess(modle: BaseModle<BaseAward>?) {
                        // On success the current month's cached logs are dropped and refetched so
                        // the new day is marked. Clock info is then reloaded with autoClock false
                        // and smooth true, and any award in the response is shown last.
                        view.showClockSuccess()
                        reloadMonth()
                        loadClockInfo(false, true)
                        modle?.resInfo?.let {
                            view.showAward(it)
                        }
                    }

                    override fun onFailure(modle: BaseModle<BaseAward>?, throwable: Throwable) {
                        // No network and unclassified causes use string resources through the app
                        // context. A wrong-state failure shows the server's stateInfo, which is
                        // null when the response body is missing.
                        when (throwable.getHttpApiFailureCause()) {
                            HttpApiWrongState.FAILURE_CAUSE_NO_NET -> {
                                view?.showClockFailure(view?.appContext()?.getString(R.string.clock_clock_failure_not_net))
                            }
                            HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> {
                                view?.showClockFailure(modle?.stateInfo)
                            }
                            else -> {
                                view?.showClockFailure(view?.appContext()?.getString(R.string.clock_clock_failure))
                            }
                        }
                    }
                })
    }

    /**
     *  load targetAwards
     */
    fun loadTargetAwards(position: Int) {
        // position -1 shows the whole list, while any other value, such as the continuous-day
        // count from loadClockInfo, goes to setTargetAwards with the list.
        model.fetchTargetAwards(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID, object : OnHttpResponseListenner2<BaseModle<List<TargetAward>>> {
            override fun onSuccsess(modle: BaseModle<List<TargetAward>>?) {
                modle?.let { result ->
                    result.resInfo?.toMutableList()?.let {
                        // sort by days
                        sortTargetAwards(it)
                        // The sign notice is visible only when at least one target award exists. A
                        // null list or a failed request hides it, while a null response changes
                        // nothing.
                        if (it.size <= 0) {
                            view.hideSignNotice()
                        } else {
                            view.showSignNotice()
                        }
                        if (position == -1) {
                            view.showTargetAwards(it)
                        } else {
                            view.setTargetAwards(it, position)
                        }
                    } ?: run {
                        view.hideSignNotice()
                    }
                }
            }

            override fun onFailure(modle: BaseModle<List<TargetAward>>?, throwable: Throwable) {
                view.hideSignNotice()
            }

            override fun onSubscribe(d: Disposable) {
                view.addDisposable2(d)
            }

        })
    }

    /**
     *  sort target awards by clock days
     */
    private fun sortTargetAwards(targetAwards: MutableList<TargetAward>) {
        // Sorts ascending by limitDays, so awards needing 3, 7 and 30 days come out in that order
        // whatever the server sent. Equal values compare as 0, and Collections.sort is stable, so
        // ties keep their received order.
        Collections.sort(targetAwards, Comparator { o1, o2 ->
            val limitDays = o1.limitDays
            if (limitDays > o2.limitDays) 1 else if (o1.limitDays < o2.limitDays) -1 else 0
        })
    }

    /**
     *  load hint
     */
    fun loadHint() {
        val skuId = SkuHelper.SKU_ID_CURRENT
        // Sends the same request as loadCheckInStatus, but here the text opens in a dialog. Empty
        // or missing text shows a no-data toast and a failure shows a network toast, both through
        // the application context.
        model.fetchClockStatus(skuId, object : OnHttpResponseListenner2<BaseModle<String>> {
            override fun onSuccsess(modle: BaseModle<String>?) {
                modle?.resInfo?.let {
                    if (!TextUtils.isEmpty(it)) {
                        view.showDesDialog(it)
                    } else {
                        Toast.makeText(Utils.getApp(), R.string.clock_no_data, Toast.LENGTH_SHORT).show()
                    }
                } ?: run {
                    Toast.makeText(Utils.getApp(), R.string.clock_no_data, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onSubscribe(d: Disposable) {
                view.addDisposable2(d)
            }

            override fun onFailure(modle: BaseModle<String>?, throwable: Throwable) {
                Toast.makeText(Utils.getApp(), R.string.clock_please_check_network_connection, Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * init date
     */
    private fun initDate() {
        // Calendar uses the device's default time zone, so year and month follow local time for
        // the server instant. initDate also clears the month cache so entries from an earlier
        // start are not reused.
        currentTime = ServerTimeSync.getInstance().now()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTime
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        //setup range month
        calendar.add(Calendar.MONTH, -monthSpan)
        // Range example: for month 3, subtracting 6 gives month 9 of the previous year, and
        // Calendar carries the year change.
        prevYear = calendar.get(Calendar.YEAR)
        prevMonth = calendar.get(Calendar.MONTH) + 1
        // Adding twice the span to the lower bound gives the upper bound, so month 9 of the
        // previous year plus 12 becomes month 9 of the current year.
        calendar.add(Calendar.MONTH, monthSpan * 2)
        nextYear = calendar.get(Calendar.YEAR)
        nextMonth = calendar.get(Calendar.MONTH) + 1
        // clear cache
        CalendarDataCache.INSTANCE.clear()
    }

    private fun reloadMonth() {
        // Drops only the current month's entry, keyed by monthKey, before requesting its logs
        // again.
        CalendarDataCache.INSTANCE.remove(monthKey(year, month))
        loadClockLogs(year, month)
    }

    /**
     * Pushes the title, scroll range and selected month to the view, redraws it, then requests
     * logs for the current month and its two neighbours.
     */
    fun refreshView() {
        view.showMonthTitle(year, month)
        view.setMonthRange(prevYear, prevMonth, nextYear, nextMonth)
        view.setMonth(year, month)
        view.refreshCalendar(year, month)
        loadMonths(year, month)
    }

    fun loadMonths(logYear: Int, logMonth: Int) {
        val calendar = Calendar.getInstance()
        // The day is set to 1 before the month so a current day of 29 to 31 cannot roll the month
        // forward. Otherwise day 31 with month February would resolve to March.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.YEAR, logYear)
        calendar.set(Calendar.MONTH, logMonth - 1)
        // Loads the given month, then the previous one (-1), then the next one (+2 from the
        // previous). Calendar handles year boundaries, so month 1 also loads month 12 of the year
        // before.
        loadClockLogs(logYear, logMonth)
        calendar.add(Calendar.MONTH, -1)
        loadClockLogs(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
        calendar.add(Calendar.MONTH, 2)
        loadClockLogs(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
    }

    fun loadClockLogs(logYear: Int, logMonth: Int) {
        // Each success marks its dates on the view at once. Requests for different months run
        // independently, and a failure is ignored, which leaves that month's days unmarked.
        model.fetchClockInLogByDate(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID,
                logYear, logMonth, object : OnHttpResponseListenner2<BaseModle<ClockInLog>> {
            override fun onSubscribe(d: Disposable) {

                view.addDisposable2(d)

            }

            override fun onSuccsess(modle: BaseModle<ClockInLog>?) {
                modle?.resInfo?.let { clockInLog ->
                    clockInLog.data?.let {
                        markDates(it)
                    }
                }
            }

            override fun onFailure(modle: BaseModle<ClockInLog>?, throwable: Throwable) {
                //  do nothing
            }
        })

    }

    /**
     * Each millisecond timestamp becomes a calendar-view entry with year, 1-based month and day in
     * the device time zone. One Calendar is reused, and the view receives all entries in a single
     * vararg call.
     */
    fun markDates(data: MutableList<Long>) {
        val schemes = ArrayList<com.haibin.calendarview.Calendar>()
        val calendar = Calendar.getInstance()
        for (entry in data) {
            calendar.timeInMillis = entry
            val scheme = com.haibin.calendarview.Calendar()
            scheme.year = calendar.get(Calendar.YEAR)
            scheme.month = calendar.get(Calendar.MONTH) + 1
            scheme.day = calendar.get(Calendar.DAY_OF_MONTH)
            schemes.add(scheme)
        }
        view.markDates(*schemes.toTypedArray())
    }


    /**
     * Months below 10 get a leading zero so each key is the year plus two month digits: month 3
     * gives the year followed by "03", and month 11 gives the year followed by "11".
     */
    fun monthKey(keyYear: Int, keyMonth: Int): String {
        return if (keyMonth < 10) "${keyYear}" + "0" + "${keyMonth}" else "${keyYear}${keyMonth}"
    }

    /**
     * 显示徽章取出
     */
    private fun showBackGifts(skuId: Int) {
        // Awards stored locally for this SKU are each shown once and then discarded, so the next
        // load does not show them again. A null result shows and discards nothing.
        val awardStore: BaseAwardApi = BaseAwardStore()
        val awards = awardStore.getLocalAwards(skuId)
        if (awards != null) {
            for (award in awards!!) {
                view.showAward(award)
            }
            awardStore.discardAward(skuId)
        }
    }

}
