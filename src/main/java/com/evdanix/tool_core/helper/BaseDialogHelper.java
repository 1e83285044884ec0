package com.evdanix.tool_core.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs: a DialogFragment whose content comes from createView. The setters
 * (called before show) give the window's gravity, its width as a share of the screen width, whether
 * back and a touch outside close it, and whether the screen behind is dimmed.
 */
public abstract class BaseDialogHelper extends DialogFragment {

    protected Window mWindow;
    protected boolean isDimEnabled;

    private int gravity = Gravity.CENTER;
    private float width;
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnDismissListener dismissListener;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(getContext(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        setCancelable(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mWindow = dialog.getWindow();
        if (mWindow == null) return;
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.gravity = gravity;
        params.width = width > 0 ? (int) (getResources().getDisplayMetrics().widthPixels * width) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (isDimEnabled) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mWindow.setAttributes(params);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** @param width a share of the screen width, e.g. 0.8f; 0 keeps the content's own width */
    public void setWidth(float width) {
        this.width = width;
    }

    public void setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setDimEnabled(boolean dimEnabled) {
        this.isDimEnabled = dimEnabled;
    }

    /** Told when the dialog closes, whichever way. */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }

    /** Takes this dialog out of the given manager, also after its state was saved. */
    public void remove(FragmentManager manager) {
        if (manager != null) manager.beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
