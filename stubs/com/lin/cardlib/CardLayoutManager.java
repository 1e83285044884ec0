package com.lin.cardlib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lin.cardlib.utils.ReItemTouchHelper;

/**
 * Stand-in for cardlib's CardLayoutManager: lays the first cards one on another, the first on top.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    private final CardConfig config;

    public CardLayoutManager(ReItemTouchHelper itemTouchHelper, CardConfig config) {
        this.config = config;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        for (int position = Math.min(config.showCount, getItemCount()) - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecorated(view, 0, 0, getDecoratedMeasuredWidth(view), getDecoratedMeasuredHeight(view));
        }
    }
}
