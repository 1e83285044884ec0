/*
 * An "about" screen reached through the ARouter path in its annotation. On Android P and later it
 * makes the status bar translucent and uses the default display-cutout mode. A click on the about
 * text logs a MobclickAgent event and opens the user info screen through SkuSwitchHelper, and a
 * click on the back image closes the screen.
 */
package com.evdanix.app.net.school.ui.user;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/sch/user/SchAboutUSActivity")
public class SchAboutUSActivity extends DuiaBaseActivity implements View.OnClickListener {



    @Override
    protected int getLayoutId() {
        return R.layout.activity_sch_about_us;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindViews() {
        super.bindViews();
        // layoutInDisplayCutoutMode first exists in API 28, so the window attributes are only
        // changed on P or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sch_tv_aboutus) {
            MobclickAgent.onEvent(SchAboutUSActivity.this, "");
            SkuSwitchHelper.openUserInfo(this);
        } else if (id == R.id.sch_aboutus_img_back) {
            finish();
        }
    }




    /**
     * Returns false to the base class's status bar color option, since bindViews gives the window
     * a translucent status bar.
     */
    @Override
    protected boolean useStatusBarColor() {
        return false;
    }
}
