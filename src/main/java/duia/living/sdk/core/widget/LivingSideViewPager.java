/*
 * ViewPager whose swiping can be turned off: after setSlide(false) it neither intercepts nor
 * consumes touches, so child views still get events but dragging no longer changes pages.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LivingSideViewPager extends ViewPager {
    private boolean isSlide = true;

    public LivingSideViewPager(Context context) {
        super(context);
    }

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    public LivingSideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlide && super.onTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isSlide) {
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
