/*
 * Shows a non-cancellable reward popup with a VIP button and a close button. newInstance creates
 * it with an empty argument bundle. onCreateDialog supplies a Dialog in the CommonDialogNullBg
 * style, and onViewCreated sizes that dialog's window and wires both buttons, each of which
 * dismisses the popup.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.ui.dialog.BaseDialogFragment;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;

/**
 * 双重好礼
 */
public class DoubleRewardDialog extends BaseDialogFragment {

    public static DoubleRewardDialog newInstance() {
        DoubleRewardDialog fragment = new DoubleRewardDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The third argument false inflates against the container for layout params without
        // attaching, because the DialogFragment attaches the returned view itself.
        return inflater.inflate(R.layout.sch_double_reward_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog() already holds the Dialog from onCreateDialog here, so its window can be
        // resized: width comes from ScreenUtil.scaleByMinSide(0.8f) and height wraps the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            //设置DecorView内边距为0
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtil.scaleByMinSide(0.8f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Opens the AgentWebVipActivity route through ARouter and then closes the popup.
        view.findViewById(R.id.sch_double_reward_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳h5
                ARouter.getInstance().build("/sch/ui/main/AgentWebVipActivity").navigation();
                dismiss();
            }
        });
        view.findViewById(R.id.sch_double_reward_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Back presses and outside touches no longer close the popup, so the user closes it with
        // one of the two buttons.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returning a plain Dialog with this style replaces the default dialog that DialogFragment
        // would build.
        return new Dialog(getContext(), R.style.CommonDialogNullBg);
    }
}
