/*
 * A ViewPager that ignores scrollTo until setScanScroll(true) is called, so page scrolling is off
 * by default.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ScrollMyViewPager extends ViewPager {


    private boolean scanScroll;

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // When false, the call is dropped and the pager keeps its current offset.
        if(scanScroll){
            super.scrollTo(x, y);
        }

    }

    protected ScrollMyViewPager() {
        super(null);
    }

    public ScrollMyViewPager(Context context) {
        super(context);
    }

    public ScrollMyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
