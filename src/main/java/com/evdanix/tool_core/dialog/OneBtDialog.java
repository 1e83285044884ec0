/*
 * One-button dialog showing a title, a content text, an action label and an optional content
 * gravity. Values are written to the Bundle in onSaveInstanceState and read back in
 * onActivityCreated before the views are filled, so a recreated dialog shows the same text.
 * Pressing the action runs the listener if one is set, then dismisses.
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

public class OneBtDialog extends BaseDialogHelper implements Listeners.ClickListener {
    private TextView titleView, contentView, actionView;
    private String title, content, action;
    /**
     * -99 marks "no gravity chosen"; the layout's gravity is then kept and nothing is saved.
     */
    private int gravity = -99;
    private Listeners.ClickListener listener;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_one_bt, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved keys exist only for non-empty values, so a missing key yields null and that view
        // keeps its layout text.
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            action = savedInstanceState.getString("action");
            gravity = savedInstanceState.getInt("gravity", -99);
        }
        View view = getView();
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        actionView = (TextView) view.findViewById(R.id.tv_action);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(action)) {
            actionView.setText(action);
        }
        // For example gravity Gravity.CENTER is applied, while the default -99 skips the call.
        if (-99 != gravity) {
            contentView.setGravity(gravity);
        }
        // The dialog itself receives the click.
        BindingClickHelper.bindClick(actionView, this);
    }

    @Override
    public void onClick(View v) {
        // Only the action view is bound, so other ids are ignored.
        if (v.getId() == R.id.tv_action) {
            if (null != listener) {
                listener.onClick(v);
            }
            // Dismisses whether or not a listener is set; listeners are not saved in the Bundle,
            // so a recreated dialog only dismisses.
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }
        if (!TextUtils.isEmpty(action)) {
            outState.putString("action", action);
        }
        if (-99 != gravity) {
            outState.putInt("gravity", gravity);
        }
    }
}
