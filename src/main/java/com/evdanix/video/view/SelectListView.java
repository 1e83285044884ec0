package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose adapter tells which rows are headers, through SelectableCallback.
 */
public class SelectListView extends ListView {

    public interface SelectableCallback {
        boolean isHeaderPosition(int position);
    }

    public SelectListView(Context context) {
        super(context);
    }

    public SelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
