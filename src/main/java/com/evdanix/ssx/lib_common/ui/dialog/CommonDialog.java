/*
 * A confirm dialog built from four strings kept in its arguments: the message, the cancel label,
 * the confirm label and an optional title. Cancel only closes the dialog. Confirm closes it and
 * then calls the confirm listener with the button.
 */
package com.evdanix.ssx.lib_common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A title, a message, a cancel and a confirm button; confirm goes to the confirm listener. */
public class CommonDialog extends BaseDialogFragment {

    private View.OnClickListener onConfirmClickListener;

    public static CommonDialog newInstance(String title, String content, String cancel, String confirm) {
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("cancel", cancel);
        args.putString("confirm", confirm);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(args.getString("content"))
                .setNegativeButton(args.getString("cancel"), null)
                .setPositiveButton(args.getString("confirm"), null);
        // An empty or null title means no title is set.
        if (!TextUtils.isEmpty(args.getString("title"))) builder.setTitle(args.getString("title"));
        AlertDialog dialog = builder.create();
        // getButton returns the button only once the dialog is shown, so the click is wired in the
        // show listener. This listener replaces the default click handling, so dismiss is called
        // here by hand.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dismiss();
            if (onConfirmClickListener != null) onConfirmClickListener.onClick(v);
        }));
        return dialog;
    }
}
