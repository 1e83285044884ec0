package com.evdanix.app.net.school.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.ssx.lib_common.utils.SharedPrefUtil;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KSchSettingActivityTest extends SchoolTestSupport.SignedIn {

    /** The user centre opens settings by its route; the WeChat row shows the binding the back end holds. */
    @Test
    public void theWeChatRowShowsTheBindingTheBackEndHolds() throws Exception {
        user.extra.put("wxOpenId", "wx-open-1");
        ARouter.getInstance().build("/sch/user/KSchSettingActivity").navigation();
        KSchSettingActivity settings = opened(KSchSettingActivity.class);

        TextView wechat = settings.findViewById(R.id.ssx_tv_wechat);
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
        TextView wechat = settings.findViewById(R.id.ssx_tv_wechat);
        await(() -> "未绑定".equals(wechat.getText().toString()));

        click(settings, R.id.ssx_rl_wechat);
        // The stand-in's sign-in answers with an error, as no WeChat can answer here.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }

    /** At a phone's size settings shows each row's word and 退出登录; a tap on the reminder row turns class reminders off. */
    @Test
    public void theReminderRowTurnsClassRemindersOff() throws Exception {
        ARouter.getInstance().build("/sch/user/KSchSettingActivity").navigation();
        KSchSettingActivity settings = opened(KSchSettingActivity.class);
        TextView wechat = settings.findViewById(R.id.ssx_tv_wechat);
        await(() -> "未绑定".equals(wechat.getText().toString()));

        View screen = settings.getWindow().getDecorView();
        assertTrue(OnScreen.texts(screen).toString(), OnScreen.texts(screen).containsAll(List.of("设置", "推送提醒", "自动缓存",
                "2G/3G/4G环境下缓存", "存储位置", "绑定微信", "未绑定", "隐私政策", "权限设置", "退出登录")));
        OnScreen.tap(screen, "推送提醒");
        assertFalse(SharedPrefUtil.getBoolean(settings.getApplicationContext(), "is_alert_open_class", true));
    }

    /** With a storage card, the storage row opens the choice over settings; 手机存储 picked and 确定 shows it in the row. */
    @Test
    public void theStorageChoiceKeepsThePhonePicked() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ARouter.getInstance().build("/sch/user/KSchSettingActivity").navigation();
        KSchSettingActivity settings = opened(KSchSettingActivity.class);
        View screen = settings.getWindow().getDecorView();
        OnScreen.tap(screen, "存储位置");

        View choice = settings.getPopupWindow().getContentView();
        OnScreen.tap(choice, "手机存储");
        OnScreen.tap(choice, "确定");
        assertFalse(settings.getPopupWindow().isShowing());
        assertEquals("手机存储", ((TextView) settings.findViewById(R.id.tv_download_choose_name)).getText().toString());
        assertFalse(SharedPrefUtil.getBoolean(settings.getApplicationContext(), "is_choose_SDCard", true));
    }
}
