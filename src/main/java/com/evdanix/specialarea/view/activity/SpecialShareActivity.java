/*
 * Shows a sharing summary for the user passed in the intent: rank, today's score, sign-in days,
 * and weekly video, question and live counts. It also has a button that opens a share dialog and a
 * back button. onCreate reads the user bean, then showShareInfo fills the views and wires both
 * buttons. The computed score is kept in a field so the share dialog can reuse it. When the dialog
 * reports a saved image, its path is broadcast for other components to handle.
 */
package com.evdanix.specialarea.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.R;
import com.evdanix.specialarea.util.ImageUrlHelper;
import com.evdanix.specialarea.config.ShareDialog;
import com.evdanix.specialarea.util.UserManager;
import com.evdanix.specialarea.model.bean.SpecialLearnCalendarBean;
import com.evdanix.specialarea.model.bean.SpecialUserBean;
import com.evdanix.specialarea.view.fragment.SpecialAreaMainFragment;

public class SpecialShareActivity extends BaseActivity {

    SpecialUserBean userBean;
    SpecialLearnCalendarBean calendarBean;
    /**
     * Today's weighted score, set once in showShareInfo and read again by the share button's
     * listener.
     */
    double shareScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_activity_sign_share);
        userBean = (SpecialUserBean) getIntent().getSerializableExtra("SpecialUserBean");
        // Without a user bean nothing is filled and neither button gets a listener, so the screen
        // shows only the bare layout.
        if (userBean == null) {
            return;
        }
        showShareInfo();
    }

    private void showShareInfo() {
        TextView tvRank = (TextView) findViewById(R.id.tv_rank);
        tvRank.setText(userBean.getRank() + "");
        // Today's figures come from a static getter on the main fragment, not from the intent.
        // Null means there is no entry for today, and the score stays 0.
        calendarBean = SpecialAreaMainFragment.getLastCalendarBean();
        if (calendarBean == null){
            //没有当日数据的情况
            shareScore = 0;
        }else {
            // Weights are: sign-in diligence once, each video 5, each live 3, each question 0.5.
            // For example, diligence 10, 2 videos, 1 live and 4 questions give 10 + 10 + 3 + 2 =
            // 25.0, shown with its decimal because shareScore is a double.
            shareScore = calendarBean.getSignInDiligence();
            shareScore += calendarBean.getVideoDayTotal() * 5;
            shareScore += calendarBean.getLiveDayTotal() * 3;
            shareScore += calendarBean.getTiDayTotal() * 0.5;
        }
        ((TextView) findViewById(R.id.tv_today_value)).setText(shareScore + "");
        ((TextView) findViewById(R.id.tv_sign_days)).setText(userBean.getSignInDay() + "");
        ((TextView) findViewById(R.id.tv_video)).setText(userBean.getVideoWeekTotal() + "");
        ((TextView) findViewById(R.id.tv_question)).setText(userBean.getTiWeekTotal() + "");
        ((TextView) findViewById(R.id.tv_live)).setText(userBean.getLiveWeekTotal() + "");

        findViewById(R.id.goShowOff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is offered only to a logged-in user. Their avatar path is joined to the
                // default image URL base and their name is prefixed with "Hi,". Anyone else gets a
                // short notice that sharing is not open yet.
                if (UserManager.getInstance().isLogin()) {
                    new ShareDialog.ShareBuilder(SpecialShareActivity.this)
                            .sethImg(ImageUrlHelper.getDefaultUrl() + UserManager.getInstance().getUser().getAvatarPath())
                            .setmName("Hi," + UserManager.getInstance().getUser().getName())
                            .setHappyValue(shareScore)
                            .setTiCont(userBean.getTiWeekTotal())
                            .setVideoCont(userBean.getVideoWeekTotal())
                            .setLiveCont(userBean.getLiveWeekTotal())
                            .setPaiMing(userBean.getRank())
                            .setSignCont(userBean.getSignInDay())
                            .builder()
                            .show(new ShareDialog.ShareCallback() {
                                @Override
                                public void sendSuccessBroadcast(String imgFilePath) {
                                    sendShareBroadcast(imgFilePath);
                                }
                            });
                } else {
                    Toast.makeText(getBaseContext(), "分享功能暂未开通敬请期待", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The category is the app's own package name, so only receivers whose intent filter lists that
     * category along with the action get the image path.
     */
    private void sendShareBroadcast(String imgFilePath) {
        Intent intent = new Intent();
        intent.addCategory(getBaseContext().getPackageName());
        intent.setAction("com.evdanix.specialarea.intent_share_picture");
        intent.putExtra("special_area_extra_share_picture_path", imgFilePath);
        sendBroadcast(intent);
    }
}
