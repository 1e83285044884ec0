/*
 * GridView that measures tall enough to hold every row, so inside a scrolling parent it shows all
 * items instead of scrolling on its own.
 */
package com.evdanix.qbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让高度包裹全部子项，以便嵌套在可滚动容器中
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // An AT_MOST spec with the largest size that fits the spec's size bits makes GridView
        // report the full height of its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
