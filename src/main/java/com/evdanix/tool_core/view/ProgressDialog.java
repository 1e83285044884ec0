package com.evdanix.tool_core.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evdanix.tool_core.helper.BaseDialogHelper;

/** A loading dialog: a spinner with an optional message under it. */
public class ProgressDialog extends BaseDialogHelper {
    private String message;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            layout.addView(messageView);
        }
        return layout;
    }

    /** The login screen shows it for a sign-in and again for the login that follows: it stays one dialog. */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) super.show(manager, tag);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Whether a touch outside the dialog closes it. */
    public void setCancelableOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}
