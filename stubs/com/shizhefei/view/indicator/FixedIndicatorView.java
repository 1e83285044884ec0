// Stand-in for the ViewPagerIndicator library (com.shizhefei): the members the app calls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Tabs of equal width side by side; a tap selects a tab, the selected one is reported to the
 * transition listener with 1 and the others with 0.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private OnTransitionListener transitionListener;
    private ScrollBar scrollBar;
    private OnItemSelectedListener selectedListener;
    private int current;

    public FixedIndicatorView(Context context) {
        super(context);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        setCurrentItem(current);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        // The bar is only kept for getScrollBar and nothing draws it, unlike the library, which
        // draws it under the selected tab.
        this.scrollBar = scrollBar;
    }

    public ScrollBar getScrollBar() {
        return scrollBar;
    }

    @Override
    public void setTabs(View[] tabs, OnItemSelectedListener listener) {
        removeAllViews();
        selectedListener = listener;
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(v -> {
                int pre = current;
                setCurrentItem(position);
                if (selectedListener != null) {
                    selectedListener.onItemSelected(v, position, pre);
                }
            });
            addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCurrentItem(Math.min(current, Math.max(tabs.length - 1, 0)));
    }

    @Override
    public void setCurrentItem(int item) {
        current = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
            if (transitionListener != null) {
                // Only 0 or 1 is reported, unlike the library, which also reports in-between
                // values while the pager scrolls.
                transitionListener.onTransition(getChildAt(i), i, i == item ? 1 : 0);
            }
        }
    }

    @Override
    public int getCurrentItem() {
        return current;
    }
}
