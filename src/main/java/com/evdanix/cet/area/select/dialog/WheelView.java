/*
 * Vertical picker wheel drawn as a plain View. A vertical LinearLayout of adapter item views is
 * measured, laid out and painted by hand, shifted so that currentItem sits in the middle, with a
 * centre highlight and fading shadows drawn on top. Touches go to WheelScroller, which calls back
 * through scrollListener. doScroll turns the accumulated pixel offset into whole-item changes of
 * currentItem, and refreshItems in onDraw recycles and refills the layout for the items then in
 * view. onMeasure must run before any drawing, because it creates itemsLayout and the shadow and
 * centre drawables that onDraw uses.
 */
package com.evdanix.cet.area.select.dialog;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {

    /**
     * The first colour has full alpha and the other two zero alpha, so each shadow fades from
     * opaque white at the edge to transparent toward the centre.
     */
    private static final int[] SHADOW_COLORS = new int[] {-1, 0xFFFFFF, 0xFFFFFF };
    private int currentItem = 0;
    private int visibleItems = 5;
    private int itemHeight = 0;
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private WheelScroller scroller;
    private boolean isScrolling;
    /**
     * Pixel drag not yet turned into whole items; positive values move the content down, because
     * drawItemsLayout adds it to the vertical translation.
     */
    private int scrollOffset;
    /**
     * Adapter index of child 0 of itemsLayout; it can be negative or past the end, where empty
     * item views fill the slots.
     */
    private int firstItem;
    private WheelViewAdapter viewAdapter;
    private LinearLayout itemsLayout;
    boolean cyclic = false;
    private ItemRecycler recycler = new ItemRecycler(this);
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private List<OnWheelClipListener> clipListeners = new LinkedList<OnWheelClipListener>();


    public WheelView(Context context) {
        super(context);
        this.init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        // scrollListener is an instance field initializer, which has already run when the
        // constructor body calls init, so the scroller never gets null.
        this.scroller = new WheelScroller(this.getContext(), this.scrollListener);
        
    }

    public void setInterpolator(Interpolator interpolator) {
        this.scroller.setInterpolator(interpolator);
    }

    public int getVisibleItems() {
        return this.visibleItems;
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
    }

    public WheelViewAdapter getViewAdapter() {
        return this.viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer is removed from the old adapter first so that its data changes stop
        // rebuilding this wheel.
        if(this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(this.dataObserver);
        }

        this.viewAdapter = viewAdapter;
        if(this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(this.dataObserver);
        }

        // A full reset drops recycled views and any drag offset, since views from the old adapter
        // cannot be reused.
        this.rebuildItems(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        this.changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : this.changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }

    }

    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : this.scrollingListeners) {
            listener.onScrollingStarted(this);
        }

    }

    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : this.scrollingListeners) {
            listener.onScrollingFinished(this);
        }

    }

    protected void notifyClipListeners(int clipTime) {
        for (OnWheelClipListener listener : this.clipListeners) {
            listener.onItemClicked(this, clipTime);
        }

    }

    public int getCurrentItem() {
        return this.currentItem;
    }

    public void scrollToItem(int itemIndex, boolean animated) {
        if(this.viewAdapter != null && this.viewAdapter.getItemsCount() != 0) {
            int itemCount = this.viewAdapter.getItemsCount();
            // Out-of-range indexes are ignored unless cyclic; a cyclic -3 with 10 items wraps to
            // 7.
            if(itemIndex >= 0 && itemIndex < itemCount || this.cyclic) {
                while(itemIndex < 0) {
                    itemIndex += itemCount;
                }

                itemIndex %= itemCount;
                if(itemIndex != this.currentItem) {
                    int itemsToScroll;
                    if(animated) {
                        itemsToScroll = itemIndex - this.currentItem;
                        if(this.cyclic) {
                            // In cyclic mode the way round the end may be shorter: with 10 items,
                            // from 8 to 1 the direct move is -7, the wrap is 10+1-8=3, so the
                            // wheel scrolls forward 3 (8, 9, 0, 1).
                            int scroll = itemCount + Math.min(itemIndex, this.currentItem) - Math.max(itemIndex, this.currentItem);
                            if(scroll < Math.abs(itemsToScroll)) {
                                if(itemsToScroll < 0) {
                                    itemsToScroll = scroll;
                                } else {
                                    itemsToScroll = -scroll;
                                }
                            }
                        }

                        this.smoothScrollBy(itemsToScroll, 0);
                    } else {
                        this.scrollOffset = 0;
                        // itemsToScroll is reused here to hold the old index for the listeners.
                        itemsToScroll = this.currentItem;
                        this.currentItem = itemIndex;
                        this.notifyChangingListeners(itemsToScroll, this.currentItem);
                        this.invalidate();
                    }

                }
            }
        }
    }

    public void setCurrentItem(int index) {
        this.scrollToItem(index, false);
    }

    public boolean isCyclic() {
        return this.cyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.cyclic = isCyclic;
        this.rebuildItems(false);
    }

    /**
     * true clears the recycler and all views; false only moves every current view into the
     * recycler (an empty range keeps none) so the next draw rebuilds from reused views.
     */
    public void rebuildItems(boolean resetLayout) {
        if(resetLayout) {
            this.recycler.clearAll();
            if(this.itemsLayout != null) {
                this.itemsLayout.removeAllViews();
            }

            this.scrollOffset = 0;
        } else if(this.itemsLayout != null) {
            this.recycler.recycleItems(this.itemsLayout, this.firstItem, new ItemsRange());
        }

        this.invalidate();
    }

    private void initDrawables() {
        if(this.centerDrawable == null) {
            this.centerDrawable = this.getContext().getResources().getDrawable(R.drawable.wheel_selector_wheel_val);
        }

        if(this.topShadow == null) {
            this.topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
        }

        if(this.bottomShadow == null) {
            this.bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
        }

        // Runs on every measure pass, not only on first use like the drawables above.
        this.setBackgroundResource(R.drawable.wheel_selector_wheel_bg);
    }

    private int getDesiredHeight(LinearLayout layout) {
        if(layout != null && layout.getChildAt(0) != null) {
            this.itemHeight = layout.getChildAt(0).getMeasuredHeight();
        }

        // Visible rows minus a fifth of one row: 50 px items and 5 visible items give 250 - 10 =
        // 240.
        int desired = this.itemHeight * this.visibleItems - this.itemHeight * 10 / 50;
        return Math.max(desired, this.getSuggestedMinimumHeight());
    }

    private int getItemHeight() {
        // Once cached, the height is only refreshed by getDesiredHeight; before any item exists it
        // falls back to an even share of the view height.
        if(this.itemHeight != 0) {
            return this.itemHeight;
        } else if(this.itemsLayout != null && this.itemsLayout.getChildAt(0) != null) {
            this.itemHeight = this.itemsLayout.getChildAt(0).getHeight();
            return this.itemHeight;
        } else {
            return this.getHeight() / this.visibleItems;
        }
    }

    /**
     * The layout is first measured with no width limit to learn its natural width, then
     * re-measured at the chosen width minus the 20 px padding (10 px each side, matching the
     * translate in drawItemsLayout).
     */
    private int measureWidth(int widthMeasureSpec, int widthMode) {
        this.initDrawables();
        int width = widthMeasureSpec;
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.itemsLayout.setLayoutParams(params);
        this.itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if(widthMode != MeasureSpec.EXACTLY) {
            int desired = this.itemsLayout.getMeasuredWidth() + 20;
            desired = Math.max(desired, this.getSuggestedMinimumWidth());
            // Under AT_MOST a limit smaller than the desired width wins; otherwise the desired
            // width is used.
            if(widthMode == MeasureSpec.AT_MOST && widthMeasureSpec < desired) {
                width = widthMeasureSpec;
            } else {
                width = desired;
            }
        }

        this.itemsLayout.measure(MeasureSpec.makeMeasureSpec(width - 20, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Building the item views first makes sure itemsLayout exists and has children to measure.
        this.buildViews();
        int width = this.measureWidth(widthSize, widthMode);
        int height;
        if(heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = this.getDesiredHeight(this.itemsLayout);
            if(heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        this.setMeasuredDimension(width, height);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.layoutItems(r - l, b - t);
    }

    private void layoutItems(int width, int height) {
        LinearLayout items_layout = this.itemsLayout;

        // WheelView has no children, so the items layout is laid out here by hand, 20 px narrower
        // than the view.
        items_layout.layout(0, 0, width - 20, height);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.viewAdapter != null && this.viewAdapter.getItemsCount() > 0) {
            this.refreshItems();
            this.drawItemsLayout(canvas);
            this.drawCenter(canvas);
        }
        // Shadows are drawn even with no items, and last, so they cover the items and the centre
        // band.
        this.drawShadows(canvas);
    }

    private void drawShadows(Canvas canvas) {
        int height = (int)(1.5D * (double)this.getItemHeight());
        this.topShadow.setBounds(0, 0, this.getWidth(), height);
        this.topShadow.draw(canvas);
        this.bottomShadow.setBounds(0, this.getHeight() - height, this.getWidth(), this.getHeight());
        this.bottomShadow.draw(canvas);
    }

    private void drawItemsLayout(Canvas canvas) {
        canvas.save();
        // Puts the centre of the current item at the view's centre: height 240, item 50,
        // currentItem 5, firstItem 3 gives -(2*50 + (50-240)/2) = -(100-95) = -5, so the item at
        // layout y 100 lands at 95 and its centre at 120, then scrollOffset shifts it by the drag.
        canvas.translate(10.0F, (float)(-((this.currentItem - this.firstItem) * this.getItemHeight() + (this.getItemHeight() - this.getHeight()) / 2)) + (float)this.scrollOffset);//itemsLayout偏移
        this.itemsLayout.draw(canvas);//重新呈现每个itemsLayout内容
        canvas.restore();
    }

    private void drawCenter(Canvas canvas) {
        int center = this.getHeight() / 2;
        // The band is 1.2 item heights tall: with 50 px items, (50/2)*1.2 = 30 on each side of the
        // centre.
        int offset = (int)((double)(this.getItemHeight() / 2) * 1.2D);
        this.centerDrawable.setBounds(0, center - offset, this.getWidth(), center + offset);
        this.centerDrawable.draw(canvas);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if(this.isEnabled() && this.getViewAdapter() != null) {
            switch(event.getAction()) {
                // ACTION_UP: a tap that did not scroll selects the row under the finger by its
                // offset from the centre row.
                case 1:
                    if(!this.isScrolling) {
                        int distance = (int)event.getY() - this.getHeight() / 2;
                        if(distance > 0) {
                            // Adding half an item rounds to the nearest row: height 240, item 50,
                            // tap at y 190 gives 70+25=95, so 1 row below; taps within 24 px of
                            // the centre give 0 and report nothing.
                            distance += this.getItemHeight() / 2;
                        } else {
                            distance -= this.getItemHeight() / 2;
                        }

                        int items = distance / this.getItemHeight();
                        if(items != 0 && this.isItemValid(this.currentItem + items)) {
                            // The reported index is not wrapped, so in cyclic mode it can lie
                            // outside 0..count-1.
                            this.notifyClipListeners(this.currentItem + items);
                        }
                    }
                    break;
                // ACTION_MOVE: the parent is kept from taking over the drag.
                case 2:
                    if(this.getParent() != null) {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
            }

            return this.scroller.onTouchEvent(event);
        } else {
            // Disabled or adapter-less wheels still consume every touch.
            return true;
        }
    }

    private void doScroll(int delta) {
        this.scrollOffset += delta;
        int itemHeight = this.getItemHeight();
        // The offset is rounded to the nearest item: with 50 px items, currentItem 3 and offset
        // 80, count 1 and remainder 30 (over half) become count 2 and pos 1.
        int count = this.scrollOffset / itemHeight;
        int pos = this.currentItem - count;
        int itemCount = this.viewAdapter.getItemsCount();
        int fixPos = this.scrollOffset % itemHeight;
        if(Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }

        if(this.cyclic && itemCount > 0) {
            if(fixPos > 0) {
                --pos;
                ++count;
            } else if(fixPos < 0) {
                ++pos;
                --count;
            }

            while(pos < 0) {
                pos += itemCount;
            }

            pos %= itemCount;
        } else if(pos < 0) {
            // Without cycling, drags past either end pin to the first or last item and the
            // leftover stays in scrollOffset.
            count = this.currentItem;
            pos = 0;
        } else if(pos >= itemCount) {
            count = this.currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if(pos > 0 && fixPos > 0) {
            --pos;
            ++count;
        } else if(pos < itemCount - 1 && fixPos < 0) {
            ++pos;
            --count;
        }

        // scrollToItem(false) zeroes scrollOffset, so the value is saved first and then reduced by
        // the whole items consumed: 80 - 2*50 = -20 in the example above.
        int offset = this.scrollOffset;
        if(pos != this.currentItem) {
            this.scrollToItem(pos, false);
        } else {
            this.invalidate();
        }

        this.scrollOffset = offset - count * itemHeight;
        if(this.scrollOffset > this.getHeight()) {
            this.scrollOffset = this.scrollOffset % this.getHeight() + this.getHeight();
        }

    }

    public void smoothScrollBy(int itemsToScroll, int time) {
        // Converts items to pixels less the current drag so the scroll ends exactly on an item: 3
        // items of 50 px with offset 10 gives 140.
        int oldOffset = itemsToScroll * this.getItemHeight() - this.scrollOffset;
        this.scroller.scroll(oldOffset, time);
    }

    private ItemsRange getItemsRange() {
        // Null means no item height is known yet.
        if(this.getItemHeight() == 0) {
            return null;
        } else {
            int first = this.currentItem;

            int count;
            // Grows one row above and below at a time until the rows cover the view: height 240
            // and 50 px items give count 5 and first = currentItem - 2.
            for(count = 1; count * this.getItemHeight() < this.getHeight(); count += 2) {
                --first;
            }

            // A drag shows part of one more row, plus any whole rows the offset spans, on the side
            // it moves toward.
            if(this.scrollOffset != 0) {
                if(this.scrollOffset > 0) {
                    --first;
                }

                ++count;
                int emptyItems = this.scrollOffset / this.getItemHeight();
                first -= emptyItems;
                count = (int)((double)count + Math.abs((double)emptyItems));
            }

            return new ItemsRange(first, count);
        }
    }

    private boolean updateItemViews() {
        ItemsRange range = this.getItemsRange();
        boolean updated;
        if(this.itemsLayout != null) {
            // Views outside the range go back to the recycler; a change of firstItem means the
            // layout changed.
            int newFirstItem = this.recycler.recycleItems(this.itemsLayout, this.firstItem, range);
            updated = this.firstItem != newFirstItem;
            this.firstItem = newFirstItem;
        } else {
            this.createItemsLayout();
            updated = true;
        }

        if(!updated) {
            updated = this.firstItem != range.getFirst() || this.itemsLayout.getChildCount() != range.getCount();
        }

        int first;
        // When the kept views start below the range start, missing rows are prepended upward until
        // adding fails or the start is reached.
        if(this.firstItem > range.getFirst() && this.firstItem <= range.getLast()) {
            first = this.firstItem - 1;

            while(first >= range.getFirst() && this.addItemView(first, true)) {
                this.firstItem = first--;
            }
        } else {
            this.firstItem = range.getFirst();
        }

        first = this.firstItem;

        // Remaining rows are appended after the existing children; if nothing could be added to an
        // empty layout, the start index moves forward.
        for(int i = this.itemsLayout.getChildCount(); i < range.getCount(); ++i) {
            if(!this.addItemView(this.firstItem + i, false) && this.itemsLayout.getChildCount() == 0) {
                ++first;
            }
        }

        this.firstItem = first;
        return updated;
    }

    private void refreshItems() {
        // Only a changed layout is re-measured and laid out, since new child views have no size
        // until measured.
        if(this.updateItemViews()) {
            this.measureWidth(this.getWidth(), MeasureSpec.EXACTLY);
            this.layoutItems(this.getWidth(), this.getHeight());
        }

    }

    private void createItemsLayout() {
        if(this.itemsLayout == null) {
            this.itemsLayout = new LinearLayout(this.getContext());
            this.itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }

    }

    private void buildViews() {
        if(this.itemsLayout != null) {
            this.recycler.recycleItems(this.itemsLayout, this.firstItem, new ItemsRange());
        } else {
            this.createItemsLayout();
        }

        int i = this.currentItem;

        // Adds visibleItems/2 rows on each side, from the bottom up, each inserted at the top:
        // visible 5 and currentItem 4 add 6 down to 2, leaving firstItem 2.
        for(int nLoop = i + this.visibleItems / 2; nLoop >= i - this.visibleItems / 2; --nLoop) {
            if(this.addItemView(nLoop, true)) {//addToItemsLayout
                this.firstItem = nLoop;
            }
        }

    }

    private boolean addItemView(int index, boolean first) {
        View view = this.getItemView(index);
        if(view != null) {
            if(first) {
                this.itemsLayout.addView(view, 0);
            } else {
                this.itemsLayout.addView(view);
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean isItemValid(int index) {
        return this.viewAdapter != null && this.viewAdapter.getItemsCount() > 0 && (this.cyclic || index >= 0 && index < this.viewAdapter.getItemsCount());
    }

    private View getItemView(int index) {
        if(this.viewAdapter != null && this.viewAdapter.getItemsCount() != 0) {
            int count = this.viewAdapter.getItemsCount();
            if(!this.isItemValid(index)) {
                // Indexes past the ends of a non-cyclic list get empty placeholder views so that
                // the rows keep their positions.
                return this.viewAdapter.getEmptyItem(this.recycler.getEmptyItem(), this.itemsLayout);
            } else {
                // Only cyclic mode lets a negative index reach here: -1 with 10 items becomes 9.
                while(index < 0) {
                    index += count;
                }

                return this.viewAdapter.getItem(index % count, this.recycler.getItem(), this.itemsLayout);
            }
        } else {
            return null;
        }
    }

    WheelScroller.ScrollingListener scrollListener = new WheelScroller.ScrollingListener() {
        public void onStarted() {
            WheelView.this.isScrolling = true;
            WheelView.this.notifyScrollingStarted();
        }

        public void onScroll(int distance) {
            WheelView.this.doScroll(distance);
            int height = WheelView.this.getHeight();
            // The drag is clamped to one view height either way, and the scroller stops there.
            if(WheelView.this.scrollOffset > height) {
                WheelView.this.scrollOffset = height;
                WheelView.this.scroller.stopScrolling();
            } else if(WheelView.this.scrollOffset < -height) {
                WheelView.this.scrollOffset = -height;
                WheelView.this.scroller.stopScrolling();
            }

        }

        public void onFinished() {
            if(WheelView.this.isScrolling) {
                WheelView.this.notifyScrollingFinished();
                WheelView.this.isScrolling = false;
            }

            // Any remaining offset is dropped when scrolling ends, so the current item draws
            // centred.
            WheelView.this.scrollOffset = 0;
            WheelView.this.invalidate();
        }

        public void onJustify() {
            // Scrolls back by the leftover offset so the nearest item settles in the centre;
            // offsets of 1 px or less are left alone.
            if(Math.abs(WheelView.this.scrollOffset) > 1) {
                WheelView.this.scroller.scroll(WheelView.this.scrollOffset, 0);
            }

        }
    };
    private DataSetObserver dataObserver = new DataSetObserver() {
        public void onChanged() {
            // onChanged keeps the drag offset and reuses views; onInvalidated below resets
            // everything.
            WheelView.this.rebuildItems(false);
        }

        public void onInvalidated() {
            WheelView.this.rebuildItems(true);
        }
    };
}
