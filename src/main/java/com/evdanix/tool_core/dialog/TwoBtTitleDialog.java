/*
 * Two-button dialog with a title and left and right action labels, built through newInstance and
 * chainable setters that each return this. Title, line count and labels are saved in
 * onSaveInstanceState and restored in onActivityCreated before the views are filled; the listeners
 * and textColor are not saved. Either button runs its own listener if set, then dismisses.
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

public class TwoBtTitleDialog extends BaseDialogHelper implements Listeners.ClickListener {
    private TextView titleView, leftView, rightView;
    private String title, actionLeft, actionRight;
    private int line = 1, textColor;
    private Listeners.ClickListener leftListener, rightListener;

    /**
     * Passes the back-cancel, outside-touch-cancel and gravity settings to the BaseDialogHelper
     * setters before any view exists.
     */
    public static TwoBtTitleDialog newInstance(boolean cancelable, boolean cancelableOutSide, int gravity) {
        TwoBtTitleDialog dialog = new TwoBtTitleDialog();
        dialog.setCanceledBack(cancelable);
        dialog.setCanceledOnTouchOutside(cancelableOutSide);
        dialog.setGravity(gravity);
        return dialog;
    }

    public TwoBtTitleDialog setLeftListener(Listeners.ClickListener listener) {
        leftListener = listener;
        return this;
    }

    public TwoBtTitleDialog setRightListener(Listeners.ClickListener listener) {
        rightListener = listener;
        return this;
    }

    public TwoBtTitleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * For example, setLine(3) makes the title show up to 3 lines and saves 3; setLine(1) is
     * neither applied nor saved.
     */
    public TwoBtTitleDialog setLine(int line) {
        this.line = line;
        return this;
    }

    public TwoBtTitleDialog setActionLeft(String leftAction) {
        actionLeft = leftAction;
        return this;
    }

    public TwoBtTitleDialog setActionRight(String rightAction) {
        actionRight = rightAction;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_two_bt_title, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("title");
            // Falls back to 1 when no line count was saved.
            line = savedInstanceState.getInt("line", 1);
            actionLeft = savedInstanceState.getString("actionLeft");
            actionRight = savedInstanceState.getString("actionRight");
        }
        View view = getView();
        titleView = (TextView) view.findViewById(R.id.tv_title);
        leftView = (TextView) view.findViewById(R.id.tv_action_left);
        rightView = (TextView) view.findViewById(R.id.tv_action_right);
        // Only the right button is recolored.
        if (0 != textColor) {
            rightView.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            leftView.setText(actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            rightView.setText(actionRight);
        }
        if (1 != line) {
            titleView.setMaxLines(line);
        }
        BindingClickHelper.bindClick(rightView, this);
        // Both buttons send clicks to this dialog, which picks the listener by view id.
        BindingClickHelper.bindClick(leftView, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Left and right both dismiss after their listener; a missing listener just dismisses.
        if (id == R.id.tv_action_left) {
            if (null != leftListener) {
                leftListener.onClick(v);
            }
            dismiss();
        } else if (id == R.id.tv_action_right) {
            if (null != rightListener) {
                rightListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        // Only a non-default count is written, matching the default 1 used on restore.
        if (1 != line) {
            outState.putInt("line", line);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            outState.putString("actionLeft", actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            outState.putString("actionRight", actionRight);
        }
    }
}
