/*
 * Extends ViewPager with a switch that, when off, stops all swiping, while setCurrentItem still
 * changes pages.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager the user can't swipe while setIsCanScroll(false) holds; the step screens move it
 * themselves.
 */
public class NoFlyingViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public NoFlyingViewPager(Context context) {
        super(context);
    }

    public NoFlyingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the switch off, false is returned without consulting ViewPager, so the pager never
        // claims the touch and its children still receive it; onTouchEvent below likewise never
        // starts a drag.
        return isCanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isCanScroll && super.onTouchEvent(event);
    }
}
