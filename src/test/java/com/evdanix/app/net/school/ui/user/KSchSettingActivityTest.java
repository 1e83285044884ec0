package com.evdanix.app.net.school.ui.user;

import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.SchoolResources;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.ssx.lib_common.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KSchSettingActivityTest extends SchoolTestSupport.SignedIn {

    /** The user centre opens settings by its route; the WeChat row shows the binding the back end holds. */
    @Test
    public void theWeChatRowShowsTheBindingTheBackEndHolds() throws Exception {
        user.extra.put("wxOpenId", "wx-open-1");
        ARouter.getInstance().build("/sch/user/KSchSettingActivity").navigation();
        KSchSettingActivity settings = opened(KSchSettingActivity.class);

        TextView wechat = settings.findViewById(SchoolResources.IdRes.ssx_tv_wechat);
        await(() -> "已绑定".equals(wechat.getText().toString()));
    }

    @Test
    public void theReminderRowTurnsClassRemindersOff() throws Exception {
        ARouter.getInstance().build("/sch/user/KSchSettingActivity").navigation();
        KSchSettingActivity settings = opened(KSchSettingActivity.class);
        TextView wechat = settings.findViewById(SchoolResources.IdRes.ssx_tv_wechat);
        await(() -> "未绑定".equals(wechat.getText().toString()));

        click(settings, SchoolResources.IdRes.rl_setting_01);
        assertFalse(SharedPrefUtil.getBoolean(settings.getApplicationContext(), "is_alert_open_class", true));
    }
}
