/*
 * Shows a non-cancelable promotional dialog with a single button. Tapping it records an analytics
 * event, marks the dialog as shown in shared preferences under a fixed key, opens the
 * recommendations screen and then dismisses. The shown flag is written only on that tap.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.ui.dialog.BaseDialogFragment;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import com.alibaba.android.arouter.launcher.ARouter;

public class RecommendGiftDialog extends BaseDialogFragment {

    /**
     * No arguments are stored; the bundle is empty.
     */
    public static RecommendGiftDialog newInstance() {
        RecommendGiftDialog recommendGiftDialog = new RecommendGiftDialog();
        Bundle args = new Bundle();
        recommendGiftDialog.setArguments(args);
        return recommendGiftDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sch_recommendgift_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Decor padding is cleared so the width set here applies to the layout directly. Width
        // comes from ScreenUtil.scaleByMinSide(0.8f) and height wraps the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.scaleByMinSide(0.8f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

        }
        TextView go = (TextView) view.findViewById(R.id.sch_dialog_gift_bottom);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RecommendGiftDialog.this.getActivity(), "TJYL_HSCY");
                // The flag is written before navigation starts, so it is recorded no matter what
                // happens during navigation.
                SharedPrefsHelper.setCommDialogShown(RecommendGiftDialog.this.getContext(), "SCH_SP_RECOMMENDGIFT_DIALOG");
                ARouter.getInstance().build("/sch/user/SchRecommendationsActivity").navigation();
                RecommendGiftDialog.this.dismiss();

            }
        });

        // With cancel disabled, the go button is the only way to close this dialog.
        setCancelable(false);

    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Uses the shared CommonDialogNullBg style instead of the default dialog theme.
        return new Dialog(getContext(), R.style.CommonDialogNullBg);
    }
}
