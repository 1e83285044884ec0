package com.evdanix.app.net.school.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.app.net.school.R;

/**
 * The sign-in dialog's week: seven days, the signed ones of the current run marked, today last
 * signed or not, and a missed day to make up marked when the make-up flag is set.
 */
public class SignView extends LinearLayout {
    private static final int DAYS = 7;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param totalDays    days signed in all
     * @param continueDays days signed in a row, today included once signed
     * @param unsignFlag   1 when the day after the run was missed and may be made up
     * @param todayStatus  1 when today is signed
     */
    public void updateSignState(int totalDays, int continueDays, int unsignFlag, int todayStatus) {
        removeAllViews();
        int run = Math.min(continueDays, DAYS);
        for (int day = 0; day < DAYS; day++) {
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setText(getContext().getString(R.string.sch_sign_day, day + 1));
            int color = day < run ? R.color.sch_sign_signed
                    : day == run && unsignFlag == 1 ? R.color.sch_sign_make_up
                    : R.color.sch_sign_unsigned;
            dayView.setTextColor(getResources().getColor(color));
            addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
