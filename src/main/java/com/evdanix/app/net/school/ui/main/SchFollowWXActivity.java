/*
 * Shows a page for following a messaging app's subscription account. The back image returns to the
 * previous screen. Tapping the account row copies the account id from resources to the clipboard
 * and opens that app's launcher, or shows an install prompt if the launch fails. Each resume
 * displays a stored follower count and saves a larger one for the next visit.
 */
package com.evdanix.app.net.school.ui.main;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;

public class SchFollowWXActivity extends DuiaBaseActivity{

    private TextView titleTV;
    private ImageView backImage;
    private RelativeLayout wxLayout;
    private TextView fansTV;

    @Override
    protected int getLayoutId() {
        return R.layout.sch_activity_follow_wx;
    }

    @Override
    public void initView() {
        super.initView();
        titleTV=(TextView) findViewById(R.id.sch_bar_title);
        titleTV.setText("关注微信订阅号");
        backImage=(ImageView) findViewById(R.id.sch_bar_back);
        wxLayout=(RelativeLayout) findViewById(R.id.rl_wx);
        fansTV=(TextView) findViewById(R.id.tv_07);



        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies first so the id is already on the clipboard whether or not the launch
                // below succeeds.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(getResources().getString(R.string.sch_wx_wxid));
                cmb.getText();
                try {
                    Intent intent = new Intent();
                    // Targets that package's launcher activity explicitly; if it cannot be found,
                    // startActivity throws ActivityNotFoundException, handled by the toast below.
                    ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK starts the other app in its own task rather than stacking it on
                    // this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    Toast.makeText(getApplicationContext(), "微信号已复制，粘贴即可", Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the shown count is raised by a random amount on every visit
        int foolWXNum =getSharedPreferences("config", Context.MODE_PRIVATE).getInt("guanzhunum",29810);
        fansTV.setText(foolWXNum+"");
        // Math.random() * 30 falls in [0, 30), so the cast gives 0..29 and the total is 30..59;
        // for example, 29810 shown now plus 45 gives 29855 next time.
        int randomValue=(int) (Math.random() * 30) + 30;
        foolWXNum= foolWXNum+randomValue;
       // Saved with commit, so the next onResume reads the raised value.
       getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("guanzhunum",foolWXNum ).commit();

    }
}
