/*
 * Looks up a text child and an image child inside the item view. A click anywhere on the item view
 * reports the item view's own id to the listener.
 */
package com.evdanix.ssx.lib_common.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 点击时把itemView的id回调给监听器
 */
public class ClickableHolder extends BaseHolder {

    /**
     * The id reported is the root item view's id, not the id of whichever child was touched.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickableHolder.this.listener != null) {
                ClickableHolder.this.listener.onItemClick(itemView.getId());
            }
        }
    };

    public ClickableHolder(View itemView, int textViewId, int imageViewId,
                           OnItemClickListener2 listener) {
        super(itemView, listener);
        itemView.setOnClickListener(clickListener);
        // Each lookup yields null when no view with that id is found.
        textView = (TextView) itemView.findViewById(textViewId);
        imageView = (ImageView) itemView.findViewById(imageViewId);
    }
}
