// Stand-in for the ViewPagerIndicator library (com.shizhefei): the members the app calls.
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * A row of tabs that follows a pager.
 */
public interface Indicator {

    interface OnTransitionListener {
        /** selectPercent is 1 for the selected tab and 0 for the others. */
        void onTransition(View view, int position, float selectPercent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    void setTabs(View[] tabs, OnItemSelectedListener listener);

    void setCurrentItem(int item);

    int getCurrentItem();
}
