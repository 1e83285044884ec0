/*
 * ViewPager whose swiping can be switched off. After setNoScroll(true), both touch hooks return
 * false, so the pager neither intercepts nor consumes touches and its children still receive them.
 * Paging changed from code is unaffected.
 */
package com.evdanix.qbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class QbankNoScrollViewPager extends ViewPager {
    /**
     * Starts false, so swiping works until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public QbankNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(arg0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(arg0);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
