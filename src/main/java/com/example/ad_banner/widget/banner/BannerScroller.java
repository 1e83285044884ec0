/*
 * A Scroller that runs every scroll, through either startScroll overload, for its own duration
 * instead of the one the caller supplies. The duration is 800 ms unless setDuration changes it.
 */
package com.example.ad_banner.widget.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * banner滑动
 */
public class BannerScroller extends Scroller {

    //滑动时长(毫秒)，替代调用方传入的时长
    private int duration = 800;

    public BannerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration parameter is shadowed, so this.duration is needed to reach the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * The new value is read at the next startScroll, so a scroll already running keeps the
     * duration it started with.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
