/*
 * Base activity that listens for two local broadcasts while in the foreground and turns them into
 * reward dialogs. The receiver is created in onCreate, registered in onResume and unregistered in
 * onPause. Because of this, broadcasts sent while the activity is paused show no dialog. For each
 * broadcast it checks stored preference flags and compares the broadcast's userId with the current
 * user before showing a dialog.
 */
package com.evdanix.app.net.school.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.ui.dialog.DoubleRewardDialog;
import com.evdanix.app.net.school.ui.dialog.NameCarMoneyDialog;
import com.evdanix.app.net.school.ui.dialog.NameCardWithdrawDialog;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.LogUtils2;

public abstract class DuiaBaseActivity extends BaseActivity {

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only between resume
        // and pause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cardReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("duiacommon.receiver.WxCardReceiver");
        filter.addAction("duiacommon.receiver.DoubleReward");
        LocalBroadcastManager.getInstance(this).registerReceiver(cardReceiver, filter);
    }

    WxCardReceiver cardReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    // Must exist before onResume registers it; onCreate always runs first.
    cardReceiver = new WxCardReceiver();

    }

    public class WxCardReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils2.debug("JPushReceiver","Intent3:  "+intent.getAction());
            final boolean namePush = SharedPrefsHelper.isNameCardPush(context);

            // The current user id is turned into a string so it can be compared with the userId
            // extra.
            String currentUserId = ""+ SkuSwitchHelper.getUserId();
            if ("duiacommon.receiver.WxCardReceiver".equals(intent.getAction()) && namePush){

                // The flag is cleared and the stored push info is blanked before the user and type
                // checks. A card push for another user is therefore still consumed.
                SharedPrefsHelper.setNameCardPush(context,false);
                SharedPrefsHelper.saveNameCardPushInfo(context,"","","");
                String userId = intent.getStringExtra("userId");
                if (intent.getStringExtra("type").equals("wxWithdrawCardPush")&&currentUserId.equals(userId)){
                    NameCardWithdrawDialog.newInstance().show(getSupportFragmentManager(),"cardWithdrawDialog");
                }else if (intent.getStringExtra("type").equals("wxAwardCardPush")&&currentUserId.equals(userId)){
                    NameCarMoneyDialog.newInstance(intent.getStringExtra("scene")).show(getSupportFragmentManager(),"moneyDialog");
                }
            }

            if ("duiacommon.receiver.DoubleReward".equals(intent.getAction())){
                String userId = intent.getStringExtra("userId");

                // The stored user id is blanked on every DoubleReward broadcast. The dialog
                // appears only when sch_award_double is "0" (default "1"), and setting it back to
                // "1" keeps it from showing again until that flag returns to "0".
                SharedPrefsHelper.setCommFlag(DuiaBaseActivity.this,"sch_award_double_userid","");
                if (intent.getStringExtra("type").equals("wxAwardDoubleCard") && currentUserId.equals(userId) && SharedPrefsHelper.getCommFlagOrDefault(DuiaBaseActivity.this,"sch_award_double","1").equals("0")) {
                    SharedPrefsHelper.setCommFlag(DuiaBaseActivity.this,"sch_award_double","1");
                    DoubleRewardDialog.newInstance().show(getSupportFragmentManager(), "moneyDialog");
                }
          }

        }
    }

}
