/*
 * Sign-in dialog whose state travels in fragment arguments. newInstance stores four counts, and
 * readArguments reads them back in onCreateView and narrows the two status values to 0 or 1.
 * onViewCreated sizes the card, fills the title, hands the state to SignView and shows either two
 * buttons or one, depending on the flag. Each button reports a numeric option to the
 * SelectListener and then dismisses. When a listener is set, the back key reports option 5 and is
 * consumed.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.widgets.SignView;
import com.evdanix.ssx.lib_common.ui.dialog.BaseDialogFragment;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;

/**
 * 签到弹窗
 */
public class CashSignDialog extends BaseDialogFragment implements View.OnClickListener {
    /** 总天数 */
    int totalDays;
    /** 连续签到天数 */
    int continueDays;
    /**  0代表未签到，1代表已经签到 */
    int todayStatus;
    /** 补签标记：参数为2时记为1，否则为0 */
    int unsignFlag;


    /**
     * Raw values are stored unchanged; readArguments normalises them later, so any int may be
     * passed for the two status values.
     */
    public static CashSignDialog newInstance(int totalDays, int continueDays, int todayStatus, int unsignFlag) {
        
        CashSignDialog fragment = new CashSignDialog();
        Bundle args = new Bundle();
        args.putInt("args_days_total", totalDays);
        args.putInt("args_days_continue", continueDays);
        args.putInt("args_days_today_status", todayStatus);
        args.putInt("args_days_unsign", unsignFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before the view is inflated, so the fields are ready by
        // onViewCreated.
        readArguments();
        return inflater.inflate(R.layout.sch_cash_sign_dialog, container, true);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View contentView = view.findViewById(R.id.content_dialog);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = ScreenUtil.scaleByMinSide(0.85f);
        contentView.setLayoutParams(layoutParams);
        TextView txtTitleTip = view.findViewById(R.id.sch_tv_title_tip);
        txtTitleTip.setText(getString(R.string.sch_sign_in_days_tip, totalDays));

        TextView tv1 = view.findViewById(R.id.sch_tv_1);
        TextView tv2 = view.findViewById(R.id.sch_tv_2);
        TextView tv3 = view.findViewById(R.id.sch_tv_3);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);

        SignView signView = view.findViewById(R.id.sch_signview);
        signView.updateSignState(totalDays, continueDays, unsignFlag, todayStatus);

        // With the flag set, only the first two buttons show. Otherwise only the third shows, and
        // its text depends on whether today is already signed.
        if (unsignFlag > 0) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.GONE);
            tv1.setText("领取续签机会");
            tv2.setText("重新做任务");
        }else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.VISIBLE);
            if (todayStatus == 1) {
                // %1$d fills in totalDays, the same number the title uses.
                tv3.setText(String.format("明日继续 坚持%1$d天", totalDays));
            }else {
                tv3.setText("做每日任务");
            }
        }

    }


    /**
     * With no arguments bundle, the fields stay at Java's default of 0, totalDays included, rather
     * than the 7 used for a missing key. Only a raw today status of exactly 1 counts as signed.
     * For the flag, 2 becomes 1 and every other value, 1 included, becomes 0.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            totalDays = args.getInt("args_days_total", 7);
            continueDays = args.getInt("args_days_continue", 0);
            todayStatus = args.getInt("args_days_today_status", 0);
            unsignFlag = args.getInt("args_days_unsign", 0);
            if (todayStatus != 1) {
                todayStatus = 0;
            }
            if (unsignFlag == 2) {
                unsignFlag = 1;
            }else {
                unsignFlag = 0;
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Options match SelectListener: the first button sends 1, the second 2, and the third 4
        // when today is signed and 6 otherwise. The dialog dismisses after any of these clicks,
        // with or without a listener.
        if (R.id.sch_tv_1 == view.getId()) {
            if (listener != null) {
                listener.onOptionSelected(1);
            }
        }else if(R.id.sch_tv_2 == view.getId()){
            if (listener != null) {
                listener.onOptionSelected(2);
            }
        }else if(R.id.sch_tv_3 == view.getId()){
            if (listener != null) {
                listener.onOptionSelected(todayStatus==1 ? 4 : 6);
            }
        }

        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setCanceledOnTouchOutside(false) keeps taps outside the card from closing it.
        Dialog dialog = new Dialog(getContext(), R.style.CommonDialogNullBg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the first, non-repeated back event is handled, and only when a listener
                // exists. ACTION_DOWN sends option 5, and both down and up return true, so back
                // does not close the dialog. Without a listener, the key is left to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0 && listener != null) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        listener.onOptionSelected(5);
                    }
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }


    private SelectListener listener;

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        /**
         * 1:   领取续签机会
         * 2:   重新做任务
         * 4:   明日继续
         * 5:   返回键关闭
         * 6:   做每日任务
         * @param option   选项
         */
        void onOptionSelected(int option);
    }

}
