/*
 * A SlidingPaneLayout that leaves horizontal drags to children that can scroll. On a down event it
 * records the touch point. On a move, if the pane is closed, the touch started right of edgeX, and
 * a child can scroll by dx at the touch point, it passes a copy recast as ACTION_CANCEL to the
 * superclass, so the pane does not claim the gesture. edgeX starts at 0.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * 支持滑动
 */

public class PagerEnabledSlidingPaneLayout extends SlidingPaneLayout {

    private float downX;
    private float downY;

    private float edgeX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (MotionEventCompat.getActionMasked(event)) {

            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                // dx is positive for a rightward drag. The false argument makes canScroll check
                // only the children, not this layout itself.
                int dx = Math.round(x - downX);
                // 子视图可横向滚动时取消本次拦截
                if (downX > edgeX && !isOpen()
                        && canScroll(this, false, dx, Math.round(x), Math.round(y))) {
                    // The superclass sees a cancel instead of the move, which ends its drag
                    // tracking for this gesture.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onInterceptTouchEvent(cancelEvent);
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    public PagerEnabledSlidingPaneLayout(Context context) {
        super(context);
    }

    public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
