/*
 * Bottom dialog that offers three choices, camera, picture or cancel. A tap on any of them reports
 * a numeric source code to an optional listener and then dismisses the dialog. The constructor
 * always applies the UIKit_Dialog_Fixed style; themeResId is not passed on.
 */
package pay.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pay.clientZfb.R;
import pay.util.dialog.BaseDialog;

/**
 * @Description 拍照和相册选择
 */
public class EditUserPhotoDialog extends BaseDialog {
    private View cameraView;
    private View pictureView;
    private View cancelView;

    private EditUserPhotoDialog.OnPhotoSourceListener listener;

    public EditUserPhotoDialog(Context context, int themeResId) {
        super(context, R.style.UIKit_Dialog_Fixed);
    }



    @Override
    public View createContentView(ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(getDialogContext());
        // With attachToRoot set to true, inflate returns parent itself, holding the inflated
        // layout.
        return mInflater.inflate(R.layout.duiaapp_view_edit_user_photo, parent, true);
    }

    @Override
    public void bindViews(View inflate) {
        cameraView =inflate.findViewById(R.id.view_camero);
        pictureView = inflate.findViewById(R.id.view_picture);
        cancelView = inflate.findViewById(R.id.view_cancel);

        // Source code 0 is the camera choice, 1 the picture choice and 2 cancel. Each listener is
        // told first, then the dialog is dismissed, even when no listener is set.
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSourceSelected(0);
                }

                dismissDialog();
            }
        });
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSourceSelected(1);
                }

                dismissDialog();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSourceSelected(2);
                }

                dismissDialog();
            }
        });

    }

    /**
     * Can be set or replaced at any time; clicks read the field when they happen.
     */
    public void setOnPhotoSourceListener(EditUserPhotoDialog.OnPhotoSourceListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoSourceListener {
        void onSourceSelected(int source);
    }
}
