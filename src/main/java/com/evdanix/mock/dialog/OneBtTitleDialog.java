/*
 * A single-button dialog that shows an optional title and action text. Tapping the action calls
 * the caller's listener and then dismisses the dialog. Callers configure it through the chained
 * setters before showing it. Non-empty title and action text is written to the saved state and
 * read back in onActivityCreated, but the listener is not part of the saved state.
 */
package com.evdanix.mock.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.resources.R;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

/**
 * 单按钮标题对话框
 */

public class OneBtTitleDialog extends BaseDialogHelper implements Listeners.ClickListener {
    private String title;
    private String action;
    private TextView titleView;
    private TextView actionView;
    private Listeners.ClickListener listener;

    /**
     * Cancel-on-back, cancel-on-outside-touch and gravity all come from the caller and are
     * forwarded to the helper's setters.
     */
    public static OneBtTitleDialog newInstance(boolean cancelable, boolean canceledTouchOutside, int gravity) {
        OneBtTitleDialog dialog = new OneBtTitleDialog();
        dialog.setCanceledBack(cancelable);
        dialog.setCanceledOnTouchOutside(canceledTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public OneBtTitleDialog setListener(Listeners.ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public OneBtTitleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public OneBtTitleDialog setAction(String action) {
        this.action = action;
        return this;
    }


    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.mock_dialog_one_bt_title, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored values replace whatever the setters left, but only when a saved bundle exists;
        // a key that was never written, because the text was empty, comes back as null.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            action = savedInstanceState.getString("action");
        }
        View mView = getView();
        titleView = mView.findViewById(R.id.tv_title);
        actionView = mView.findViewById(R.id.tv_action);
        // Null or empty text leaves the layout's own text in place instead of blanking the view.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        if(!TextUtils.isEmpty(action)){
            actionView.setText(action);
        }
        // Only actionView is bound to this listener here; onClick still checks the id before
        // acting.
        BindingClickHelper.bindClick(actionView,this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss(), so it acts while the dialog is still showing; with
        // no listener set, a tap just closes the dialog.
        if(v.getId()==R.id.tv_action){
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are skipped, which matches the isEmpty checks on restore: either way the
        // layout's default text is kept.
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(action)) {
            outState.putString("action", action);
        }
    }
}
