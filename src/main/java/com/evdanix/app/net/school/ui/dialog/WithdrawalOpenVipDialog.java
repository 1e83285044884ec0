/*
 * A dialog fragment that inflates its own layout and wires two taps. The open-VIP button asks
 * ARouter for the VIP web page and then dismisses. The close button only dismisses. onCreateDialog
 * supplies a plain Dialog in the CommonDialogNullBg style in place of the default one.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.ui.dialog.BaseDialogFragment;

/**
 * Shown when a cash-out is refused because the user is not VIP: opens the VIP page or closes.
 */
public class WithdrawalOpenVipDialog extends BaseDialogFragment {

    /**
     * Sets no arguments, so nothing needs restoring when the fragment is recreated.
     */
    public static WithdrawalOpenVipDialog newInstance() {
        return new WithdrawalOpenVipDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sch_withdrawal_open_vip_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.sch_withdrawal_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/sch/ui/main/AgentWebVipActivity").navigation();
                // The dialog closes as soon as the route is requested, so on the way back from the
                // VIP page it is no longer showing.
                dismiss();
            }
        });
        view.findViewById(R.id.sch_withdrawal_open_vip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built from getContext(), so it depends on the fragment being attached when the dialog is
        // created. The style replaces the theme's default dialog window.
        return new Dialog(getContext(), R.style.CommonDialogNullBg);
    }
}
