/*
 * Caches views a wheel's LinearLayout stops showing, in two pools: views for real items, and
 * placeholders for slots past either end of a non-cyclic wheel. recycleItems fills the pools using
 * the wheel's adapter count and cyclic flag. getItem and getEmptyItem return pooled views oldest
 * first, or null when none are held.
 */
package com.evdanix.cet.area.select.dialog;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/** Keeps the item views a wheel scrolled out of sight, to hand them back for new items. */
public class ItemRecycler {
    private List<View> items;
    private List<View> emptyItems;
    private final WheelView wheel;

    public ItemRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Removes from layout the children outside range and keeps them; returns the new first index.
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
        int index = firstItem;
        // i advances only when a child stays, since removing slot i moves the next child into it;
        // index advances on every pass.
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals at slot 0 shift the first shown index. For example, with firstItem
                // 3, range 5..9 and children 3..9, children 3 and 4 each leave slot 0, so 5 is
                // returned.
                if (i == 0) {
                    firstItem++;
                }
            } else {
                i++;
            }
            index++;
        }
        return firstItem;
    }

    public View getItem() {
        return getCachedView(items);
    }

    public View getEmptyItem() {
        return getCachedView(emptyItems);
    }

    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        if (emptyItems != null) {
            emptyItems.clear();
        }
    }

    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter().getItemsCount();
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            emptyItems = addView(view, emptyItems);
        } else {
            items = addView(view, items);
        }
    }

    private List<View> addView(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }
        cache.add(view);
        return cache;
    }

    private View getCachedView(List<View> cache) {
        if (cache != null && cache.size() > 0) {
            return cache.remove(0);
        }
        return null;
    }
}
