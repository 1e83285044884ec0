package com.evdanix.ssx.lib_common.ui.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment that is one tab of a main screen. The tab host tells it when its tab is selected,
 * unselected or selected again, when it is entered, left or entered again, and when its page is
 * hidden; each hook does nothing here.
 */
public abstract class TabBaseFragment extends BaseFragment {

    protected FragmentActivity activity;
    protected Context context;
    /** The index of the host's tab that is shown; the host sets it as its tabs switch. */
    protected int currentTab = -1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = requireActivity();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public void onTabSelected(int position) {
    }

    public void onTabUnselected(int position) {
    }

    public void onTabReselected(int position) {
    }

    public void onTabEnter(int index) {
    }

    public void onTabExit(int index) {
    }

    public void onTabReenter(int index) {
    }

    public void onPageHidden(int page) {
    }
}
