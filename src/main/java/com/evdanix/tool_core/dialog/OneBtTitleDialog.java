/*
 * One-button dialog with just a title and an action label. Both strings are saved in
 * onSaveInstanceState when non-empty and restored in onActivityCreated before the views are
 * filled; pressing the action runs the listener if set and then dismisses.
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class OneBtTitleDialog extends BaseDialogHelper implements Listeners.ClickListener {
    private TextView titleView, actionView;
    private String title, action;
    private Listeners.ClickListener listener;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_one_bt_title, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing key restores null, and the view then keeps its layout text.
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("title");
            action = savedInstanceState.getString("action");
        }
        View view = getView();
        titleView = (TextView) view.findViewById(R.id.tv_title);
        actionView = (TextView) view.findViewById(R.id.tv_action);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(action)) {
            actionView.setText(action);
        }
        // The dialog handles its own button click.
        BindingClickHelper.bindClick(actionView, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action) {
            if (null != listener) {
                listener.onClick(v);
            }
            // Dismisses even when no listener is set.
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(action)) {
            outState.putString("action", action);
        }
    }
}
