/*
 * Notice dialog with a title, two content texts and an action button, plus a close icon. When
 * isOpenClass is false, the first content may grow to any number of lines and the second content
 * block is hidden. Text fields and the flag are saved in onSaveInstanceState and restored in
 * onActivityCreated before the views are set up. The close icon only dismisses, while the action
 * runs the listener if set and then dismisses.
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

public class OpenClassDialog extends BaseDialogHelper implements Listeners.ClickListener {
    private TextView titleView, contentFirstView, contentSecondView, actionView;
    private String title, contentFirst, contentSecond, action;
    private boolean isOpenClass;
    private Listeners.ClickListener listener;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tc_dialog_notice_openclasses, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("title");
            contentFirst = savedInstanceState.getString("contentFirst");
            contentSecond = savedInstanceState.getString("contentSecond");
            // Defaults to false when absent, which hides the second content block.
            isOpenClass = savedInstanceState.getBoolean("isOpenClass");
            action = savedInstanceState.getString("action");
        }
        View view = getView();
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentFirstView = (TextView) view.findViewById(R.id.tv_content_first);
        contentSecondView = (TextView) view.findViewById(R.id.tv_content_second);
        actionView = (TextView) view.findViewById(R.id.tv_action);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Removing the line cap lets the first content take the space of the hidden second block.
        if (!isOpenClass) {
            contentFirstView.setMaxLines(Integer.MAX_VALUE);
            // ll_content_second is hidden while its text is still set below, so the text stays
            // invisible.
            view.findViewById(R.id.ll_content_second).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentFirst)) {
            contentFirstView.setText(contentFirst);
        }
        if (!TextUtils.isEmpty(contentSecond)) {
            contentSecondView.setText(contentSecond);
        }
        if (!TextUtils.isEmpty(action)) {
            actionView.setText(action);
        }

        // Both the close icon and the action route to this dialog's onClick, which tells them
        // apart by id.
        BindingClickHelper.bindClick(view.findViewById(R.id.iv_close), this);
        BindingClickHelper.bindClick(actionView, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_action) {
            if (null != listener) {
                listener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved unconditionally, since false is a real choice and not an empty value.
        outState.putBoolean("isOpenClass", isOpenClass);
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(contentFirst)) {
            outState.putString("contentFirst", contentFirst);
        }
        if (!TextUtils.isEmpty(contentSecond)) {
            outState.putString("contentSecond", contentSecond);
        }
        if (!TextUtils.isEmpty(action)) {
            outState.putString("action", action);
        }
    }
}
