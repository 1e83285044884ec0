/*
 * Gives every grid item the same offsets whatever its position, with none above.
 */
package com.evdanix.duiba.base_core.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格条目的间隔：左右各 horizontalSpace，下方 verticalSpace
 */
public class SpacesGridLayoutManagerItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpacesGridLayoutManagerItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring columns end up 2 × horizontalSpace apart, but outer columns sit only
        // horizontalSpace from the edge. For example, 8 px gives 16 between columns and 8 at each
        // side.
        outRect.left = horizontalSpace;
        outRect.right = horizontalSpace;
        outRect.bottom = verticalSpace;
    }
}
