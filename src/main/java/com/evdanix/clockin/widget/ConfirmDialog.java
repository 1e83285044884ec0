/*
 * Two-button confirm dialog. The constructor stores title, button texts and listener, then builds
 * the view at once. Each button disables itself, dismisses the dialog and then reports its choice
 * through ConfirmListener.
 */
package com.evdanix.clockin.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdanix.clockin.R;

public class ConfirmDialog extends Dialog {
    private Context context;
    private String confirmText;
    private String cancelText;
    private String title, message;
    private ConfirmListener listener;

    public ConfirmDialog(Context context, String title, String confirmText, String cancelText, ConfirmListener listener) {
        super(context, R.style.clock_alert_dialog_background);
        this.title = title;
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.listener = listener;
        // Called last because initView reads the fields assigned above.
        initView();
    }


    private void initView() {
        // Inflated with a null root, so any layout params on the root of clock_alert_dialog are
        // not applied. setContentView decides the sizing.
        View view = LayoutInflater.from(context).inflate(R.layout.clock_alert_dialog, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.pop_title_tv);
        TextView content = (TextView) view.findViewById(R.id.pop_content_tv);
        TextView confirm = (TextView) view.findViewById(R.id.pop_confirm_tv);
        TextView cancel = (TextView) view.findViewById(R.id.pop_concel_tv);
        View line = view.findViewById(R.id.pop_concel_line);
        setContentView(view);

        dialogTitle.setText(title);
        // The content line is shown only for a non-empty message; otherwise it is GONE and takes
        // no space.
        if (TextUtils.isEmpty(message)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(message);
        }

        // Null or empty button texts leave the text defined in the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button before anything else keeps a quick second tap from calling
                // the listener twice.
                view.setEnabled(false);
                view.setClickable(false);
                dismiss();

                // The listener is optional; with null, the buttons only close the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                view.setClickable(false);
                dismiss();

                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Receives exactly one callback per dialog: onConfirm or onCancel, whichever button is tapped
     * first. Dismissal has already been requested when it runs.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
