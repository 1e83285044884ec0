/*
 * Shows a push message image at the size its layout gives it, with a close control. setMessage
 * must supply the bitmap, the entity and the tap listener before the view is built, and a missing
 * or recycled bitmap makes the dialog close at once. Tapping the image reports the entity to the
 * listener before closing, and each close through dismissAllowingStateLoss recycles the bitmap.
 * The saved state holds nothing, so a recreated dialog finds no bitmap and closes.
 */
package com.evdanix.notice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evdanix.notice.R;
import com.evdanix.notice.api.JpushMessageClickListener;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class OtherMessageDialog extends BaseDialogHelper implements Listeners.ClickListener {
    private ImageView imageView;
    private JpushMessageEntity entity;
    /**
     * The bitmap is recycled and cleared when the dialog is dismissed through
     * dismissAllowingStateLoss, so callers must not reuse it.
     */
    private Bitmap bitmap;
    private JpushMessageClickListener clickListener;

    /**
     * Call this before showing: the image, the message it stands for and who is told of a tap.
     */
    public OtherMessageDialog setMessage(Bitmap bitmap, JpushMessageEntity entity, JpushMessageClickListener clickListener) {
        this.bitmap = bitmap;
        this.entity = entity;
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.notice_dialog_other_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        imageView = rootView.findViewById(R.id.dv_message);
        if (bitmap != null && !bitmap.isRecycled()) {
            // Unlike JpushMessageDialog, this dialog shows the bitmap without scaling it.
            imageView.setImageBitmap(bitmap);
        } else {
            dismissAllowingStateLoss();
        }

        BindingClickHelper.bindClick(rootView.findViewById(R.id.iv_close), this);
        BindingClickHelper.bindClick(imageView, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The close control only dismisses and does not notify the listener.
        if (viewId == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (viewId == R.id.dv_message) {
            if (clickListener != null) {
                clickListener.onMessageClick(v, entity);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // A second dismissal finds the bitmap null and skips recycling.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
