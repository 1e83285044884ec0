package com.evdanix.clockin.widget

import android.content.Context
import android.util.AttributeSet
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

/**
 * The check-in calendar (missing class, written from its callers): a CalendarView that marks the
 * days it is given and shows the month it is set to.
 */
class ClockCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CalendarView(context, attrs) {

    private var year = curYear
    private var month = curMonth

    fun addCalendars(vararg calendars: Calendar) {
        for (calendar in calendars) {
            addSchemeDate(calendar)
        }
    }

    fun setMonth(year: Int, month: Int, day: Int, smoothScroll: Boolean) {
        scrollToCalendar(year, month, day, smoothScroll)
    }

    fun setCurMonth(month: Int) {
        this.month = month
    }

    fun setCurYear(year: Int) {
        this.year = year
    }

    fun refresh() {
        setShownMonth(year, month)
        update()
    }
}
