/*
 * A dialog that inflates a layout with three tappable views, reports which one was tapped through
 * an OnPhotoSourceListener, then closes. The UIKit_Dialog_Fixed style is passed to BaseDialog.
 * createView supplies the content and initView finds the three views and wires their clicks, so
 * the listener only has to be set before a tap happens.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.dialog.BaseDialog;

/**
 * 图片选择器
 *
 */

public class PhotoPickerDialog extends BaseDialog {

    /**
     * Receives 0 for the camera view, 1 for the picture view and 2 for the cancel view.
     */
    public interface OnPhotoSourceListener {
        void onSourceSelected(int source);
    }

    private View cameraView;
    private View pictureView;
    private View cancelView;

    private OnPhotoSourceListener photoListener;

    public PhotoPickerDialog(Context context,int reType) {
        super(context, R.style.UIKit_Dialog_Fixed);
    }

    @Override
    public View createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true the layout is added to container and the returned view is
        // container itself, not the inflated layout.
        return inflater.inflate(R.layout.duiaapp_view_edit_user_photo, container, true);
    }

    @Override
    public void initView(View v) {
        cameraView = v.findViewById(R.id.view_camero);
        pictureView = v.findViewById(R.id.view_picture);
        cancelView = v.findViewById(R.id.view_cancel);

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoListener != null) {
                    photoListener.onSourceSelected(0);
                }
                // Dismissal runs even when no listener is set, so every tap on one of the three
                // views closes the dialog.
                dismiss();
            }
        });
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoListener != null) {
                    photoListener.onSourceSelected(1);
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoListener != null) {
                    photoListener.onSourceSelected(2);
                }
                dismiss();
            }
        });
    }


    /**
     * A null listener is allowed; taps then just close the dialog.
     */
    public void setPhotoListener(OnPhotoSourceListener photoListener) {
        this.photoListener = photoListener;
    }
}
