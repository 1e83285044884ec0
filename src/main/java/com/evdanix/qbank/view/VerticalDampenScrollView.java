/*
 * ScrollView that lets its single child be dragged past the top or bottom edge with damping, then
 * springs it back on release. onFinishInflate caches the first child, and onTouchEvent passes each
 * event to handleTouch before normal scrolling. At an edge, moves shift the child by a quarter of
 * the finger travel, and the first such move records the original bounds. On release the child
 * returns to those bounds, and the pull listener learns whether the top went above -100. Scroll
 * changes are also forwarded to an optional listener.
 */
package com.evdanix.qbank.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class VerticalDampenScrollView extends ScrollView
{
    private View contentView;
    private float lastY;     // 上一次触摸的Y坐标
    /**
     * Empty means the child sits in place; non-empty holds the bounds to restore and marks that
     * the child was moved.
     */
    private Rect originalRect = new Rect();   // 用于记录正常的布局位置
    /**
     * Reset on each ACTION_DOWN and reported to the pull listener on release.
     */
    private boolean pulled = false;    // 是否拉动超过阈值

    private OnScrollChangedListener changeListener = null;
    private OnPullListener scrollViewListener = null;

    // 滚动回调监听
    public interface OnScrollChangedListener {
        void onScrollChanged2(VerticalDampenScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    // 松开回调监听
    public interface OnPullListener {
        void onPullRelease(boolean pulled);
    }

    public VerticalDampenScrollView(Context context) {
        super(context);
    }

    public VerticalDampenScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setChangeListener(OnScrollChangedListener onScrollChangedListener) {
        changeListener = onScrollChangedListener;
    }

    public void setScrollViewListener(OnPullListener pullListener){
        scrollViewListener = pullListener;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Only the first child is dragged; with no child, onTouchEvent goes straight to
        // ScrollView.
        if (getChildCount() > 0)
            contentView = getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (contentView == null)
            return super.onTouchEvent(ev);
        handleTouch(ev);
        return super.onTouchEvent(ev);// make sure base class can handle scroll event
    }

    public void handleTouch(MotionEvent ev){
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                pulled = false;
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                // The cast applies before the division. For example, lastY 200 and nowY 150 give
                // 50 / 4 = 12, and any move under 4 pixels gives 0.
                int deltaY = (int) (lastY - nowY)/4;

                lastY = nowY;
                // 计算滚动的高度， 除以4是为了达到滚动的拖拉效果
                if (isAtEdge())
                {
                    // The first move at an edge only records the bounds and does not shift the
                    // child, so dragging starts on the next move.
                    if (originalRect.isEmpty())
                    {
                        // 第一次时记录正常的位置
                        originalRect.set(contentView.getLeft(), contentView.getTop(),
                                contentView.getRight(), contentView.getBottom());
                        return;
                    }
                    // Top and bottom shift by the same deltaY so the child keeps its height. For
                    // example, top 0 with deltaY 12 becomes -12. pulled follows the latest top, so
                    // going back below the threshold clears it.
                    int top = contentView.getTop() - deltaY;
                    // 上拉超过100像素时标记为已拉动
                    if (top < -100){
                        pulled = true;
                    }else{
                        pulled = false;
                    }

                    contentView.layout(contentView.getLeft(), top,
                            contentView.getRight(), contentView.getBottom() - deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Reset and notify only if bounds were recorded; otherwise release needs no extra
                // work.
                if (isContentMoved())

                {
                    resetPosition();
                    if (scrollViewListener != null)
                        scrollViewListener.onPullRelease(pulled);
                }
                break;
        }
    }

    /**
     * 回缩到原位置
     */
    public void resetPosition()
    {
        // The animation is built from the dragged top before the relayout, so it starts where the
        // finger left the child. Clearing the bounds afterwards lets the next drag record fresh
        // ones.
        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect
                .top);
        animation.setDuration(200);
        contentView.startAnimation(animation);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right,
                originalRect.bottom);
        // 清空
        originalRect.setEmpty();
    }

    public boolean isContentMoved()
    {
        // 当前的布局位置被改变
        return !originalRect.isEmpty();
    }

    /**
     * offset is the largest scroll position. For example, a 1500-high child in a 1000-high view is
     * at an edge at scrollY 0 or 500.
     */
    public boolean isAtEdge()
    {
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // 到达边界
        return (scrollY == 0 || scrollY == offset);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Passes every scroll change to the listener, if one is set.
        if (changeListener != null) {
            changeListener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }
}
