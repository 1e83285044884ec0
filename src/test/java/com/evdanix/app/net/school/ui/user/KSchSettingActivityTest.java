package com.evdanix.app.net.school.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.SchoolResources;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.ssx.lib_common.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    /** The share and sign-in SDK the Application set up finds WeChat installed: the unbound row goes on to WeChat's authorization. */
    @Test
    public void theUnboundWeChatRowGoesToWeChatWhenItIsInstalled() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ARouter.getInstance().build("/sch/user/KSchSettingActivity").navigation();
        KSchSettingActivity settings = opened(KSchSettingActivity.class);
        TextView wechat = settings.findViewById(SchoolResources.IdRes.ssx_tv_wechat);
        await(() -> "未绑定".equals(wechat.getText().toString()));

        click(settings, SchoolResources.IdRes.ssx_rl_wechat);
        // The stand-in's sign-in answers with an error, as no WeChat can answer here.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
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
