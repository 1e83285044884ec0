package com.evdanix.specialarea.view.fragment;

import androidx.fragment.app.Fragment;

import com.evdanix.specialarea.model.bean.SpecialLearnCalendarBean;

/**
 * The special area's main page. Its cards set isFirstStart when they send the user to a course or
 * a paper; the share page reads today's calendar entry from here.
 */
public class SpecialAreaMainFragment extends Fragment {

    public static boolean isFirstStart;

    private static SpecialLearnCalendarBean lastCalendarBean;

    public static SpecialLearnCalendarBean getLastCalendarBean() {
        return lastCalendarBean;
    }
}
