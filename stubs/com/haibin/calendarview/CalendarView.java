package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for CalendarView (com.haibin:calendarview, not served): shows one month as weeks of
 * seven day cells, Sunday first (a TextView each, its text the day number; the days before the
 * 1st are blank cells); a day with a scheme date is activated.
 * Scrolling to another month inside the range tells the month-change listener.
 */
public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Map<String, Calendar> schemeDates = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private int itemHeight;
    private int minYear, minMonth, maxYear = 2099, maxMonth = 12;
    private int curYear, curMonth;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        update();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setCalendarItemHeight(int height) {
        itemHeight = height;
        update();
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        this.minYear = minYear;
        this.minMonth = minYearMonth;
        this.maxYear = maxYear;
        this.maxMonth = maxYearMonth;
    }

    /** Shows the month of the given day if it lies in the range; a change of month is told to the listener. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        int key = year * 12 + month;
        if (key < minYear * 12 + minMonth || key > maxYear * 12 + maxMonth) return;
        boolean changed = year != curYear || month != curMonth;
        curYear = year;
        curMonth = month;
        update();
        if (changed && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    public void addSchemeDate(Calendar calendar) {
        schemeDates.put(calendar.toString(), calendar);
        update();
    }

    public void clearSchemeDate() {
        schemeDates.clear();
        update();
    }

    public int getCurYear() { return curYear; }

    public int getCurMonth() { return curMonth; }

    protected void setShownMonth(int year, int month) {
        curYear = year;
        curMonth = month;
    }

    /** Draws the shown month again with the scheme dates it now holds. */
    public void update() {
        removeAllViews();
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.clear();
        month.set(curYear, curMonth - 1, 1);
        int days = month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int blanks = month.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        LinearLayout week = null;
        for (int cellIndex = 0; cellIndex < blanks + days; cellIndex++) {
            if (cellIndex % 7 == 0) {
                week = new LinearLayout(getContext());
                addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(android.view.Gravity.CENTER);
            if (itemHeight > 0) cell.setHeight(itemHeight);
            int d = cellIndex - blanks + 1;
            if (d >= 1) {
                Calendar day = new Calendar();
                day.setYear(curYear);
                day.setMonth(curMonth);
                day.setDay(d);
                cell.setText(String.valueOf(d));
                cell.setActivated(schemeDates.containsKey(day.toString()));
            }
            week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The last week keeps seven columns.
        while (week != null && week.getChildCount() < 7) week.addView(new TextView(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
