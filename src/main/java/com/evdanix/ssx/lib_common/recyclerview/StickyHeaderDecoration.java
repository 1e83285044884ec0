/*
 * Reserves headerHeight pixels above every position whose HeaderInfo is a header, and paints a bar
 * with its text into that gap. A floating bar pinned to the top edge shows the text of the first
 * visible position. getItemOffsets tags each view with its adapter position, and drawHeaders reads
 * those tags back. Drawing happens in onDrawOver, after the children, so the bars cover item
 * content. The layout manager is cast to LinearLayoutManager, so no other kind is accepted.
 */
package com.evdanix.ssx.lib_common.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 粘性头部的RecyclerView装饰
 *
 * 对于此implementation，头部应该具有与item相同的viewType（另一个implementation可以为它们设置不同的类型）
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = StickyHeaderDecoration.class.getSimpleName();

    /**
     * Header text is drawn at headerTextLeft from the bar's left. Its baseline is placed by
     * headerTextBaseline and headerHeight (see the text drawing methods).
     */
    private int headerTextLeft;
    private int headerTextBaseline;
    private int headerHeight;

    // FIXME 不需要这么多Rect
    private Rect itemBounds = new Rect();
    private Rect stickyHeaderRect = new Rect();
    private Rect floatingHeaderRect = new Rect();

    private Paint headerBackgroundPaint;
    private Paint headerTextPaint;

    private HeaderProvider headerProvider;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The tag is stored before the provider check, so children are tagged even when no
        // provider is set.
        int viewType = parent.getChildAdapterPosition(view);
        view.setTag(viewType);
        if (headerProvider == null) {
            return;
        }

        // The provider must return a non-null HeaderInfo for every position passed in.
        HeaderInfo header = headerProvider.getHeader(viewType);
        if (header.isHeader()) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawHeaders(canvas, parent);
    }

    private void drawHeaders(Canvas canvas, RecyclerView parent) {
        canvas.save();

        int top = 0, bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            bottom = parent.getHeight();
        }

        // The floating bar spans the width inside the padding and starts at the clipped top, or at
        // 0 when padding is not clipped.
        floatingHeaderRect.set(parent.getPaddingLeft(), top,
            parent.getWidth() - parent.getPaddingRight(), top + headerHeight);

        final int childCount = parent.getChildCount();

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int viewType = (int) child.getTag();

            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, itemBounds);
            if (headerProvider != null) {
                HeaderInfo header = headerProvider.getHeader(viewType);
                boolean hasHeader = header.isHeader();
                if (hasHeader) {
                    // The bar fills the top offset reserved in getItemOffsets: headerHeight above
                    // the child's top edge, across its decorated width.
                    stickyHeaderRect.set(itemBounds.left, child.getTop() - headerHeight,
                        itemBounds.right, child.getTop());
                    drawStickyHeader(canvas, header.getText(), stickyHeaderRect);
                }
                // Only the child at the first visible position gets the floating bar, showing that
                // position's header text, whether or not it is a header.
                if (viewType == layoutManager.findFirstVisibleItemPosition()) {
                    drawFloatingHeader(canvas, header.getText());
                }
            }
        }

        canvas.restore();
    }

    private void drawFloatingHeader(Canvas canvas, String text) {
        canvas.drawRect(floatingHeaderRect, headerBackgroundPaint);
        // The baseline sits above the bar's bottom by half of headerHeight minus
        // headerTextBaseline, using integer division. For example, with height 40 and baseline 31
        // it sits 4 pixels above the bottom.
        canvas.drawText(text, floatingHeaderRect.left + headerTextLeft,
            floatingHeaderRect.bottom - (headerHeight - headerTextBaseline) / 2,
            headerTextPaint);
    }

    private void drawStickyHeader(Canvas canvas, String text, Rect stickyHeaderRect) {
        // The background uses the field, which is the same Rect the caller passes in as
        // stickyHeaderRect.
        canvas.drawRect(this.stickyHeaderRect, headerBackgroundPaint);
        canvas.drawText(text, stickyHeaderRect.left + headerTextLeft,
            stickyHeaderRect.bottom - (headerHeight - headerTextBaseline) / 2,
            headerTextPaint);
    }

    public interface HeaderProvider {

        HeaderInfo getHeader(int position);
    }
}
