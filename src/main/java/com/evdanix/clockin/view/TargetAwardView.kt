/*
 * Contract for the check-in target screen: a month calendar with marked dates and a bounded month
 * range, continuous and total day counters, target award lists, a description dialog and its icon,
 * sign notice toggling, and the result of a clock-in attempt.
 */
package com.evdanix.clockin.view

import android.content.Context
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.TargetAward
import io.reactivex.disposables.Disposable

/*************************************************************************
 * 文件名:  TargetAwardView
 ************************************************************************/
interface TargetAwardView {

    fun showMonthTitle(year: Int, month: Int)

    /**
     * Takes any number of com.haibin.calendarview Calendar entries to mark on the calendar.
     */
    fun markDates(vararg calendars: com.haibin.calendarview.Calendar)

    fun setMonthRange(startYear: Int, startMonth: Int, endYear: Int, endMonth: Int)

    fun setMonth(year: Int, month: Int)

    fun refreshCalendar(year: Int, month: Int)

    fun appContext(): Context?

    /**
     * The day counters; animate rolls the number up.
     */
    fun setContinuousDays(days: Int, animate: Boolean)

    fun setTotalDays(days: Int, animate: Boolean)

    fun showAward(award: BaseAward)

    fun showTargetAwards(data: MutableList<TargetAward>)

    fun setTargetAwards(data: MutableList<TargetAward>, day: Int)

    fun showDesDialog(desContent: String)

    fun hideSignNotice()

    fun showSignNotice()

    fun hideDesIcon()

    fun showDesIcon()

    fun showClockSuccess()

    fun showClockFailure(s: String?)

    fun addDisposable2(disposable: Disposable)
}
