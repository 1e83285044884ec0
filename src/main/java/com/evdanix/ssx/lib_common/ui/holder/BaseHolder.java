/*
 * Base for objects that hold an inflated item view together with optional text and image child
 * views and a click listener. Subclasses fill textView and imageView.
 */
package com.evdanix.ssx.lib_common.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 持有item中的view引用
 */
public abstract class BaseHolder {

    protected View itemView;

    protected TextView textView;

    protected ImageView imageView;

    protected OnItemClickListener2 listener;

    /**
     * The listener may be null; ClickableHolder checks it before each call.
     */
    public BaseHolder(View v, OnItemClickListener2 listener) {
        this.itemView = v;
        this.listener = listener;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * view点击事件回调接口
     */
    public interface OnItemClickListener2 {

        /**
         * view点击回调事件
         *
         * @param viewId view的Id
         */
        void onItemClick(final int viewId);
    }

}
