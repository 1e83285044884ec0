/*
 * Counts the days until the exam described by the first entry of the list, and returns -1 for a
 * null or empty list or for a type other than 1 and 3. Type 1 reads ext as a month number and
 * measures whole days from now to the 15th of that month, in this year or, if flagged, next year.
 * Type 3 returns ext itself as the count. For both types ext must be a decimal number, otherwise
 * Integer.valueOf throws NumberFormatException to the caller.
 */
package com.evdanix.app.duiacommon.helper;

import android.content.Context;

import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExamDaysCalculator {

    public static int getExamDaysLeft(Context ctx, List<HomeExamInfosEntity> entities) {
        // A missing list gives the same -1 as an unknown type, so callers cannot tell the two
        // apart.
        if (entities == null || entities.isEmpty()) {
            return -1;
        }
        // Only the first entry is read and any later entries are ignored.
        HomeExamInfosEntity entity = entities.get(0);
        int types = entity.getType();
        Calendar calendar = Calendar.getInstance();
        // One reading of the clock: a millisecond passing between two readings cut a whole day off the count.
        long now = System.currentTimeMillis();
        int daysLeft = -1;
        switch (types) {
            case 1:
                //某月份 (ext "03": March; Calendar.MONTH counts from 0)
                int month = Integer.valueOf(entity.getExt());
                if (entity.isNextYear()) {
                    calendar.setTime(new Date(now));
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, 15);
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                    Date date = calendar.getTime();
                    // Only the month, day and year are changed, so the target keeps the current
                    // clock time. Example: now is 1 January of a non-leap year and ext is "3",
                    // giving 15 March, 31 + 28 + 14 = 73 days ahead. Integer division truncates
                    // toward zero.
                    daysLeft = (int) ((date.getTime() - now) / (1000 * 60 * 60 * 24));
                } else {
                    calendar.setTime(new Date(now));
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, 15);
                    Date date = calendar.getTime();
                    // If the 15th of that month has already passed this year, the difference is
                    // negative, so the result is a negative count.
                    daysLeft = (int) ((date.getTime() - now) / (1000 * 60 * 60 * 24));
                }
                break;
            case 3:
                //直接给出剩余天数
                daysLeft = Integer.valueOf(entity.getExt());
                break;
        }
        return daysLeft;
    }
}
