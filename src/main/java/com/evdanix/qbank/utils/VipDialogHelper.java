package com.evdanix.qbank.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.evdanix.integral.bridge.IntegralExportHelper;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.view.CommonDialog2;

public class VipDialogHelper {
    /**
     * The left button's text and action both follow isSkuZx. When it is true, the button
     * sends the "c_guide_vip" consult broadcast; when it is false, it only closes. The right
     * button opens the redeem dialog through manager.
     */
    public static void showVipOnlyDialog(Context context, FragmentManager manager) {
        String leftText = QbankSettings.INSTANCE.isSkuZx() ? "点击咨询" : "关闭";
        new CommonDialog2(context)
                .setContentText("本项目只有VIP成员可以学习哈!")
                .setStyle(2)
                .setLeftText(leftText)
                .setLeftTextColor(context.getResources().getColor(R.color.qbank_color_main))
                .setRightText("积分兑换")
                .setCloseVisible(true)
                .setDismissible(true)
                .setDialogListener(new CommonDialog2.DialogListener() {
                    @Override
                    public void onRightClick() {
                        IntegralExportHelper.showRedeemDialog(manager);
                    }

                    @Override
                    public void onLeftClick() {
                        if (QbankSettings.INSTANCE.isSkuZx()) {
                            QbankBroadcasts.sendConsultBroadcast("c_guide_vip");
                        }
                    }
                }).show();
    }

}
