/*
 * Builds a two-action dialog whose title, content text and content gravity are set before showing
 * and applied to the inflated layout once the host activity exists. Callers chain newInstance, the
 * listener setters and the text setters, then show it. onActivityCreated looks up the four text
 * views, fills each from its field only when that field is non-empty, and routes both action views
 * to this object's onClick. A tap on either action runs the matching optional listener and then
 * dismisses. Texts and gravity survive recreation through the saved-state bundle, but the
 * listeners are held only in fields.
 */
package com.evdanix.notice.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.notice.R;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class LoginOutDialog extends BaseDialogHelper implements Listeners.ClickListener {
    /**
     * Either listener may stay null, in which case a tap only dismisses the dialog.
     */
    @Nullable
    private Listeners.ClickListener leftListener, rightListener;
    private TextView leftActionView, rightActionView, titleView, contentView;
    private String title, content, actionLeft, actionRight;
    /**
     * -99 marks that no gravity was chosen, so the content view keeps the gravity from its layout;
     * onActivityCreated and onSaveInstanceState both test for this value.
     */
    private int gravity = -99;

    /**
     * Passes the two cancel flags and the gravity to the base helper's setters before any view
     * exists.
     */
    public static LoginOutDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        LoginOutDialog loginOutDialog = new LoginOutDialog();
        loginOutDialog.setCanceledBack(canceledBack);
        loginOutDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loginOutDialog.setGravity(gravity);
        return loginOutDialog;
    }

    public LoginOutDialog setLeftListener(@Nullable Listeners.ClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public LoginOutDialog setRightListener(@Nullable Listeners.ClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    public LoginOutDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LoginOutDialog setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.notice_login_out, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored bundle replaces whatever the fields held; text keys that were not saved come
        // back as null, which the emptiness checks below then skip.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            actionLeft = savedInstanceState.getString("actionLeft");
            actionRight = savedInstanceState.getString("actionRight");
            gravity = savedInstanceState.getInt("gravity");
        }
        View rootView = getView();

        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        leftActionView = rootView.findViewById(R.id.tv_action_left);
        rightActionView = rootView.findViewById(R.id.tv_action_right);
        // Null or empty texts leave the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            leftActionView.setText(actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            rightActionView.setText(actionRight);
        }

        if (gravity != -99) {
            contentView.setGravity(gravity);
        }
        // Both actions share this listener, and onClick tells them apart by view id.
        BindingClickHelper.bindClick(rightActionView, this);
        BindingClickHelper.bindClick(leftActionView, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The listener runs before dismiss, and dismiss happens whether or not a listener was set;
        // clicks from any other id are ignored.
        if (viewId == R.id.tv_action_left) {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
            dismiss();
        } else if (viewId == R.id.tv_action_right) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty texts and a gravity other than -99 are written, matching what
        // onActivityCreated reads back.
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            outState.putString("actionLeft", actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            outState.putString("actionRight", actionRight);
        }
        if (gravity != -99) {
            outState.putInt("gravity", gravity);
        }
    }
}
