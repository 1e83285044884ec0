/*
 * Draws a vertical line behind rows of adapter view type 1 or 4, placed offset pixels right of
 * each visible row's left edge. Type 1 rows get a full-height line. A type 4 row gets the same
 * line, except that when it is first in the list, or second after a leading type 3 row, the line
 * starts offset pixels below the row's top. Item offsets and the overlay pass keep the
 * RecyclerView defaults.
 */
package com.evdanix.app.net.school.ui.living;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.lib_common.utils.ScreenUtil;

public class LivingLeftItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The same 10dp value serves as the horizontal inset and as the top gap of the first line.
     */
    int offset = ScreenUtil.dpToPx(10.0F);
    /**
     * Recomputed for each child in onDraw; this starting value is never drawn.
     */
    int lineX = offset;
    private Paint linePaint;
    public LivingLeftItemDecoration() {
        linePaint = new Paint();
        linePaint.setStrokeWidth(ScreenUtil.dpToPx(1.0F));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.parseColor("#FFEEEEEE"));
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int parentCount = parent.getChildCount();
        // Children whose adapter position is -1 (no position) or not below the adapter count, such
        // as rows mid-removal, are skipped.
        int adapterCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < parentCount; i++) {
            View itemView = parent.getChildAt(i);
            // For example, if dpToPx(10) returns 30, a row whose left edge is 0 gets its line at x
            // = 30.
            lineX = itemView.getLeft()+offset;
            int position = parent.getChildAdapterPosition(itemView);
            if(position<0||position>=adapterCount)
                continue;
            int viewType=parent.getAdapter().getItemViewType(position);
            if (viewType == 1) {
                c.drawLine(lineX, itemView.getTop(), lineX, itemView.getBottom(), linePaint);
            }else if (viewType == 4){
                // the first line item (or the one right after a leading type 3 item) starts below the offset
                if(position==0||(position==1&&parent.getAdapter().getItemViewType(0) == 3)){
                    c.drawLine(lineX, itemView.getTop()+offset, lineX, itemView.getBottom(), linePaint);
                }else {
                    c.drawLine(lineX, itemView.getTop(), lineX, itemView.getBottom(), linePaint);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
