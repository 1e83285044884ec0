/*
 * Coupon dialog that shows a name, an amount and a time string passed through fragment arguments.
 * onViewCreated sizes the window, fills the three labels and wires two controls. The bottom button
 * records an analytics event, opens the book shop page through WapJumpUtils with the stored id and
 * then dismisses; the close image only dismisses. The dialog is made non-cancelable, so these two
 * controls are how it closes.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.ui.dialog.BaseDialogFragment;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import pay.freelogin.WapJumpUtils;

/**
 * 优惠券弹窗
 */
public class CouponsDialog extends BaseDialogFragment {

    private TextView nameView;
    private TextView moneyView;
    private TextView timeView;
    /**
     * The amount is stored under the key "money", which onViewCreated reads back.
     */
    public static CouponsDialog newInstance(String name,String counpons , String time) {
        CouponsDialog fragment = new CouponsDialog();
        Bundle args = new Bundle();
        args.putString("name",name);
        args.putString("money",counpons);
        args.putString("time",time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sch_coupons_dialog, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getDialog().getWindow();
        if (window != null) {
            // Decor padding is cleared and the width set from ScreenUtil.scaleByMinSide(0.8F),
            // with the height wrapping the content; setAttributes applies the edited parameters.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtil.scaleByMinSide(0.8F);

            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }


        moneyView = view.findViewById(R.id.sch_dialog_coupons_money);
        nameView = view.findViewById(R.id.sch_dialog_coupons_name);
        timeView = view.findViewById(R.id.sch_dialog_coupons_time);

        // Missing keys fall back to empty text; without an arguments bundle, the labels keep
        // whatever the layout sets.
        if (getArguments() != null){
            moneyView.setText(getArguments().getString("money",""));
            nameView.setText(getArguments().getString("name",""));
            timeView.setText(getArguments().getString("time",""));
        }
        TextView moreButton = view.findViewById(R.id.sch_dialog_coupons_bottom);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"TSQ_10");
                // The stored id is turned into a string by concatenation before it is passed along
                // with "home_page".
                WapJumpUtils.jumpToBookShop(CouponsDialog.this.getContext(),SharedPrefsHelper.getStoredId(getContext())+"","home_page");
                dismiss();
            }
        });
        ImageView ivClose = view.findViewById(R.id.sch_dialog_coupons_img_cancel);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Set once the views are wired, this blocks back-press and outside-touch cancelling,
        // leaving the two buttons to close the dialog.
        setCancelable(false);
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the shared CommonDialogNullBg theme instead of the default dialog theme.
        return new Dialog(getContext(), R.style.CommonDialogNullBg);
    }


}
