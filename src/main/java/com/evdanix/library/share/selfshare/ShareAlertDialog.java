/*
 * Two-button dialog built from a custom layout with the library's dialog style. It shows a title,
 * optional content, and confirm and cancel texts. After dismissing itself, it tells a
 * ConfirmListener which button was tapped.
 */
package com.evdanix.library.share.selfshare;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdanix.library.share.R;

public class ShareAlertDialog extends Dialog {
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    private ConfirmListener listener;
    private Context context;

    /**
     * All texts and the listener are stored before initViews runs, because initViews reads them
     * right away.
     */
    public ShareAlertDialog(Context context, String title, String content, String confirmText, String cancelText, ConfirmListener listener) {
        super(context, R.style.duia_share_alert_dialog_background);
        this.title = title;
        this.content = content;
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.duia_share_alert_dialog, null);
        TextView title_tv = (TextView) view.findViewById(R.id.pop_title_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.pop_content_tv);
        TextView confirm_tv = (TextView) view.findViewById(R.id.pop_confirm_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.pop_concel_tv);
        view.findViewById(R.id.pop_concel_line);
        setContentView(view);
        title_tv.setText(title);
        // Null or empty content hides the content text view entirely.
        if (TextUtils.isEmpty(content)) {
            content_tv.setVisibility(View.GONE);
        } else {
            content_tv.setVisibility(View.VISIBLE);
            content_tv.setText(content);
        }

        // A null or empty confirm or cancel text keeps the label set in the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirm_tv.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel_tv.setText(cancelText);
        }


        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, and the cancel button keeps the same
                // order.
                ShareAlertDialog.this.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAlertDialog.this.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * A null listener is allowed; button taps then only dismiss the dialog.
     */
    public interface ConfirmListener {
        public void onConfirm();

        public void onCancel();
    }
}
