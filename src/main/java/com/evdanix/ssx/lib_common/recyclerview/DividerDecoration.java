/*
 * Gives each item of a LinearLayoutManager list its spacing and paints coloured bands into that
 * spacing: a leading band before the first item, a divider band after each item except the last,
 * and a trailing band after the last item. getItemOffsets runs in layout and stores each view's
 * adapter position as its tag. onDraw later reads that tag back from every attached child to
 * decide which band to draw. The orientation field switches both passes between a vertical stack
 * (bands above and below) and a horizontal row (bands left and right). The two Rect fields are
 * reused on every draw call.
 */
package com.evdanix.ssx.lib_common.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 精细化divider的绘制
 *
 * 这个类只能用于LinearLayoutManager
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = DividerDecoration.class.getSimpleName();

    /**
     * Thicknesses in pixels of the three band kinds along the scroll axis. leadingSize goes before
     * the first item, dividerSize after every item except the last, and trailingSize after the
     * last item.
     */
    private int leadingSize;
    private int dividerSize;
    private int trailingSize;
    /**
     * Amounts trimmed from both ends of each band across the scroll axis. For example, with item
     * bounds 0..100 and middleInset 16, a divider spans 16..84.
     */
    private int leadingInset;
    private int middleInset;
    private int trailingInset;

    /**
     * Each band kind is painted with its own Paint, so their colours can differ.
     */
    private Paint leadingPaint = new Paint();
    private Paint dividerPaint = new Paint();
    private Paint trailingPaint = new Paint();

    /**
     * Compared with LinearLayoutManager.HORIZONTAL or VERTICAL. Any value other than VERTICAL is
     * drawn as horizontal, and any value other than HORIZONTAL is spaced as vertical.
     */
    private int orientation;
    /**
     * Scratch rectangles refilled for every child while drawing, so no Rect is allocated per
     * frame.
     */
    private Rect dividerRect = new Rect();
    private Rect itemBounds = new Rect();

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This holds the adapter position, or RecyclerView.NO_POSITION (-1) if the view has none.
        // The tag replaces any earlier tag on the view, and the draw methods cast it back to int.
        int viewType = parent.getChildAdapterPosition(view);
        view.setTag(viewType);

        int itemCount = 0;
        if (parent.getAdapter() != null) {
            itemCount = parent.getAdapter().getItemCount();
        }

        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // A sole item gets both the leading and the trailing space, and no divider.
            if (itemCount == 1) {
                outRect.set(leadingSize, 0, trailingSize, 0);
            } else {
                // Example with 3 items, leadingSize 8, dividerSize 2, trailingSize 8. Position 0
                // gets 8 before and 2 after, position 1 gets 2 after, and position 2 gets 8 after.
                // A position of -1 falls to the middle case.
                if (viewType == 0) {
                    outRect.set(leadingSize, 0, dividerSize, 0);
                } else if (viewType == itemCount - 1) {
                    outRect.set(0, 0, trailingSize, 0);
                } else {
                    outRect.set(0, 0, dividerSize, 0);
                }
            }
        } else {
            // Only top and bottom are written here, so left and right keep whatever outRect
            // already held.
            if (itemCount == 1) {
                outRect.top = leadingSize;
                outRect.bottom = trailingSize;
            } else {
                if (viewType == 0) {
                    outRect.top = leadingSize;
                    outRect.bottom = dividerSize;
                } else if (viewType == itemCount - 1) {
                    outRect.bottom = trailingSize;
                } else {
                    outRect.bottom = dividerSize;
                }
            }

        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only VERTICAL takes the vertical path; every other orientation value draws horizontal
        // bands.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVerticalDividers(canvas, parent);
        } else {
            drawHorizontalDividers(canvas, parent);
        }

    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        canvas.save();

        int left, right, top, bottom;
        // With clipToPadding on, bands are clipped to the padded area so they do not paint over
        // the padding. The save and restore around the method confine this clip to it.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(left, top, right, bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        int itemCount = 0;
        if (parent.getAdapter() != null) {
            itemCount = parent.getAdapter().getItemCount();
        }

        // A single item gets both the leading band above it and the trailing band below it, drawn
        // from child 0.
        if (itemCount == 1) {
            View child = parent.getChildAt(0);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, itemBounds);
            // The band fills the top offset, from leadingSize above the child's top edge down to
            // that edge, narrowed on each side by leadingInset.
            dividerRect.set(itemBounds.left + leadingInset, child.getTop() - leadingSize,
                itemBounds.right - leadingInset, child.getTop());
            canvas.drawRect(dividerRect, leadingPaint);

            dividerRect.set(itemBounds.left + trailingInset, child.getBottom(),
                itemBounds.right - trailingInset, child.getBottom() + trailingSize);
            canvas.drawRect(dividerRect, trailingPaint);
        } else {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // This relies on getItemOffsets having tagged every attached child with its
                // position as an Integer.
                int viewType = (int) child.getTag();

                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, itemBounds);
                if (viewType == 0) {
                    dividerRect.set(itemBounds.left + leadingInset, child.getTop() - leadingSize,
                        itemBounds.right - leadingInset, child.getTop());
                    canvas.drawRect(dividerRect, leadingPaint);

                    // The first item of a longer list also gets a middle divider below it,
                    // matching the dividerSize bottom offset set for position 0.
                    dividerRect.set(itemBounds.left + middleInset, child.getBottom(),
                        itemBounds.right - middleInset, child.getBottom() + dividerSize);
                    canvas.drawRect(dividerRect, dividerPaint);
                } else if (itemCount - 1 == viewType) {
                    dividerRect.set(itemBounds.left + trailingInset, child.getBottom(),
                        itemBounds.right - trailingInset, child.getBottom() + trailingSize);
                    canvas.drawRect(dividerRect, trailingPaint);
                } else {
                    dividerRect.set(itemBounds.left + middleInset, child.getBottom(),
                        itemBounds.right - middleInset, child.getBottom() + dividerSize);
                    canvas.drawRect(dividerRect, dividerPaint);
                }
            }
        }

        canvas.restore();
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        canvas.save();

        int left, right, top, bottom;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(left, top, right, bottom);
        } else {
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        int itemCount = 0;
        if (parent.getAdapter() != null) {
            itemCount = parent.getAdapter().getItemCount();
        }

        if (itemCount == 1) {
            View child = parent.getChildAt(0);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, itemBounds);
            // The horizontal pass mirrors the vertical one with axes swapped: bands extend left
            // and right of the child, and insets trim top and bottom.
            dividerRect.set(child.getLeft() - leadingSize, itemBounds.top + leadingInset,
                child.getLeft(), itemBounds.bottom - leadingInset);
            canvas.drawRect(dividerRect, leadingPaint);

            dividerRect.set(child.getRight(), itemBounds.top + trailingInset,
                child.getRight() + trailingSize, itemBounds.bottom - trailingInset);
            canvas.drawRect(dividerRect, trailingPaint);
        } else {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int viewType = (int) child.getTag();

                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, itemBounds);

                if (viewType == 0) {
                    dividerRect.set(child.getLeft() - leadingSize, itemBounds.top + leadingInset,
                        child.getLeft(), itemBounds.bottom - leadingInset);
                    canvas.drawRect(dividerRect, leadingPaint);

                    dividerRect.set(child.getRight(), itemBounds.top + middleInset,
                        child.getRight() + dividerSize, itemBounds.bottom - middleInset);
                    canvas.drawRect(dividerRect, dividerPaint);
                } else if (itemCount - 1 == viewType) {
                    dividerRect.set(child.getRight(), itemBounds.top + trailingInset,
                        child.getRight() + trailingSize, itemBounds.bottom - trailingInset);
                    canvas.drawRect(dividerRect, trailingPaint);
                } else {
                    dividerRect.set(child.getRight(), itemBounds.top + middleInset,
                        child.getRight() + dividerSize, itemBounds.bottom - middleInset);
                    canvas.drawRect(dividerRect, dividerPaint);
                }
            }
        }

        canvas.restore();
    }

}
