/*
 * Shows a push message image in a dialog with a close control. setMessage must hand over the
 * bitmap, its entity and the tap listener before the view is built. onActivityCreated scales the
 * bitmap for the view and binds both the close control and the image to onClick. Tapping the image
 * reports the entity to the listener, and both taps close the dialog through
 * dismissAllowingStateLoss, which recycles the bitmap. Nothing is written to the saved state, so a
 * recreated dialog has no bitmap and closes itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.notice.R;
import com.evdanix.notice.api.JpushMessageClickListener;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;

public class JpushMessageDialog extends BaseDialogHelper implements Listeners.ClickListener {
    private ImageView imageView;
    private JpushMessageEntity entity;
    /**
     * Owned by the dialog after setMessage: it is recycled and cleared on
     * dismissAllowingStateLoss, so the caller must not draw it afterwards.
     */
    private Bitmap bitmap;
    private JpushMessageClickListener clickListener;

    /**
     * Call this before showing: the image, the message it stands for and who is told of a tap.
     */
    public JpushMessageDialog setMessage(Bitmap bitmap, JpushMessageEntity entity, JpushMessageClickListener clickListener) {
        this.bitmap = bitmap;
        this.entity = entity;
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.notice_dialog_jpush_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        imageView = rootView.findViewById(R.id.dv_message);
        if (bitmap != null && !bitmap.isRecycled()) {
            // 等比缩放
            int screenWidth = UiCommonUtils.getRealScreenWidth();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // The view takes two thirds of the real screen width, for example 720 px on a screen
            // 1080 px wide.
            layoutParams.width = (int) (screenWidth * 0.66666667f);
            int width = 250;
            // Height keeps the bitmap's aspect ratio at a width of 250 dp using integer math; a
            // 500x300 bitmap gives 300*250/500 = 150, and both values are then converted to
            // pixels.
            int height = bitmap.getHeight() * width / bitmap.getWidth();
            bitmap = NoticeManager.scaleBitmap(bitmap, UiCommonUtils.dpToPx(width), UiCommonUtils.dpToPx(height));
            imageView.setImageBitmap(bitmap);
        } else {
            // With no usable image, the dialog closes right away instead of showing an empty
            // frame.
            dismissAllowingStateLoss();
        }

        BindingClickHelper.bindClick(rootView.findViewById(R.id.iv_close), this);
        BindingClickHelper.bindClick(imageView, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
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
        // The null check lets a second dismissal pass without touching an already recycled bitmap.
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
