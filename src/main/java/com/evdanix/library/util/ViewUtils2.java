/*
 * Drops a view's image and background drawables so they can be released. A null view is ignored.
 * For an ImageView, setImageResource(0) clears the resource before the drawable is set to null.
 * Any other view only loses its background.
 */
package com.evdanix.library.util;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ViewUtils2 {

    /**
     * 释放指定view的图片资源，背景图资源
     *
     * @param v view
     */
    public static <T extends View> void recycleView(T v) {
        if (v == null) {
            return;
        }

        if (v instanceof ImageView || v instanceof ImageButton) {
            ImageView imageView = (ImageView) v;
            imageView.setImageResource(0);
            imageView.setImageDrawable(null);
            v.setBackgroundDrawable(null);
        } else {
            v.setBackgroundDrawable(null);
        }
    }

}
