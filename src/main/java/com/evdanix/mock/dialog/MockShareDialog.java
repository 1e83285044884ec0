/*
 * A centered dialog that keeps the activity, exam and mock type it is given. When its share button
 * is tapped, it closes itself and opens a ShareDialog with the same three values. Callers chain
 * newInstance() and then setShareData() before showing it. The close button only dismisses.
 */
package com.evdanix.mock.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.resources.R;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

/**
 * 模拟考试库分享弹窗
 */

public class MockShareDialog extends BaseDialogHelper {
    /**
     * These fields are set only by setShareData and are passed unchanged to ShareDialog; if it was
     * never called they stay null and 0, and ShareDialog then dismisses itself on creation.
     */
    OpenMockExamBean exam;
    int mockType;
    Activity activity;

    public static MockShareDialog newInstance() {
        MockShareDialog dialog = new MockShareDialog();
        // Back press and outside touches are both disabled, so the user leaves through the close
        // or share button.
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public MockShareDialog setShareData(Activity activity, OpenMockExamBean bean, int mockType) {
        this.exam = bean;
        this.mockType = mockType;
        this.activity = activity;
        return this;
    }


    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.mock_dialog_mock_share, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View mView = getView();
        BindingClickHelper.bindThrottledClick(mView.findViewById(R.id.iv_close), new Listeners.ClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        BindingClickHelper.bindThrottledClick(mView.findViewById(R.id.tv_share), new Listeners.ClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is dismissed first, and then a ShareDialog is built from the same
                // stored data, sized with setWidth(1.0f) and shown with an empty tag.
                dismiss();
                ShareDialog s = ShareDialog.newInstance().setShareData(activity,exam,mockType);
                s.setWidth(1.0f);
                s.show(getFragmentManager(),"");
            }
        });
    }
}
