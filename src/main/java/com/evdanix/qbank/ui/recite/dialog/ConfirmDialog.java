/*
 * Builds a confirmation AlertDialog from a custom layout with up to two buttons. Callers set the
 * title, message, button texts and listeners through the setters before the dialog is first shown,
 * because onCreate reads those fields once to choose which views are visible and to wire the
 * clicks. Each button dismisses the dialog before it calls its listener with the dialog. The
 * window then gets an empty background and is sized to 85% of the screen width.
 */
package com.evdanix.qbank.ui.recite.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdanix.qbank.R;

public class ConfirmDialog extends AlertDialog {
    /**
     * Button callback; it receives this dialog, which has already been dismissed by the time it
     * runs.
     */
    public interface DialogButtonListener {
        public void onClick(DialogInterface dialog);
    }

    private String titleText;
    private String messageText;
    /**
     * Holds a color resource id, not a color value; it is resolved through the context's resources
     * only when the negative button is set up.
     */
    private int negativeTextColor = R.color.qbank_c_666666;
    private String negativeText;
    private DialogButtonListener negativeListener;
    private String positiveText;
    private DialogButtonListener positiveListener;

    private TextView titleView;
    private TextView messageView;
    private View dividerView;
    private TextView negativeButton;
    private TextView positiveButton;

    private Context context;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbank_message_dialog);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.qbank_dialog_tv_title);
        messageView = (TextView) findViewById(R.id.qbank_dialog_tv_message);
        dividerView = findViewById(R.id.qbank_dialog_line);
        negativeButton = (TextView) findViewById(R.id.qbank_dialog_tv_negative);
        positiveButton = (TextView) findViewById(R.id.qbank_dialog_tv_positive);

        // A null or empty title hides the title view completely, so it takes no space in the
        // layout; the message below follows the same rule.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(messageText);
            messageView.setVisibility(View.VISIBLE);
        }

        // The divider between the buttons is shown only when both buttons have text; with one
        // button or none it stays hidden.
        if (!TextUtils.isEmpty(negativeText) && !TextUtils.isEmpty(positiveText)) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so it closes even when no
                    // listener is set or the listener throws.
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(ConfirmDialog.this);
                    }
                }
            });
        }

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setTextColor(context.getResources().getColor(negativeTextColor));
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(ConfirmDialog.this);
                    }
                }
            });
        }

        Window dialogWindow = getWindow();
        // An empty BitmapDrawable draws nothing, so only the layout's own background shows around
        // the content.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a screen 1080 px wide gives a dialog 918 px wide; the cast drops any
        // fractional pixel.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialogWindow.setAttributes(lp);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    /**
     * Null or empty text hides this button when the dialog is created. A null listener makes a
     * click only dismiss the dialog; setNegativeButton works the same way.
     */
    public void setPositiveButton(String text, DialogButtonListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, DialogButtonListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }
}
