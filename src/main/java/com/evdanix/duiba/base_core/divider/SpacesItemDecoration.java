/*
 * Sets one offset per item, chosen from the orientation given at construction; the other offsets
 * stay 0.
 */
package com.evdanix.duiba.base_core.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目之间留 space 像素的间隔（横向列表留在右侧，纵向列表留在下方），最后一项不留
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int orientation;

    public SpacesItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Matched against the State's item count: with 5 items, positions 0 to 3 get space and 4
        // gets none.
        if (position == state.getItemCount() - 1) return;
        // Any orientation other than HORIZONTAL is treated as vertical.
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
