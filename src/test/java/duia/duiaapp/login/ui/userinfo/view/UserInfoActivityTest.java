package duia.duiaapp.login.ui.userinfo.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evdanix.app.net.school.ui.user.SchAboutUSActivity;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.tool_core.helper.ThrottledTaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import server.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends LoginTestSupport {
    private State.User user;

    @Before
    public void signIn() {
        user = server.state.addUser("13600136001", "oldnick", "abc1234!");
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        info.setUsername(user.name);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
    }

    /** The title bar's confirm text ("确定"). */
    private static View confirmButton(Activity page) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void confirm(Activity page) {
        confirmButton(page).performClick();
    }

    /** The about screen's user row opens the profile (its onClick: SkuSwitchHelper.openUserInfo). */
    private static UserInfoActivity openProfile() throws Exception {
        SchAboutUSActivity about = open(SchAboutUSActivity.class, null);
        about.onClick(about.findViewById(com.evdanix.app.net.school.R.id.sch_tv_aboutus));
        return opened(UserInfoActivity.class);
    }

    /** The profile shows the user; its nickname row renames them on the back end and in the app. */
    @Test
    public void aNewNicknameIsSavedFromTheProfile() throws Exception {
        UserInfoActivity profile = openProfile();
        assertEquals("oldnick", ((TextView) profile.findViewById(LoginResources.IdRes.act_user_center_username)).getText().toString());

        OnScreen.tap(profile.getWindow().getDecorView(), "修改昵称");
        ChangeNickActivity page = opened(ChangeNickActivity.class);
        type(page, LoginResources.IdRes.act_edit_user_username_et, "新名字nick");
        confirm(page);

        await(page::isFinishing);
        assertEquals("新名字nick", user.name);
        assertEquals("新名字nick", LoginUserInfoHelper.getInstance().getUserInfo().getUsername());
    }

    @Test
    public void aNicknameAnotherUserHoldsIsRefused() throws Exception {
        server.state.addUser("13600136002", "taken", "abc1234!");
        click(openProfile(), LoginResources.IdRes.user_infor_edit_user_name);
        ChangeNickActivity page = opened(ChangeNickActivity.class);
        type(page, LoginResources.IdRes.act_edit_user_username_et, "taken");
        confirm(page);

        await(() -> toastShown("此昵称已经存在"));
        assertEquals("oldnick", user.name);
    }

    /**
     * Nothing in the app opens ChangePwActivity (the profile's password row goes to
     * RetrievePhoneActivity); it is opened as a declared screen. A wrong old password is refused.
     */
    @Test
    public void theOldPasswordChangesThePassword() throws Exception {
        ChangePwActivity page = open(ChangePwActivity.class, null);
        int[] fields = {LoginResources.IdRes.act_edit_user_password_old, LoginResources.IdRes.act_edit_user_password_new,
                LoginResources.IdRes.act_edit_user_password_reword};
        String[] hints = {"旧密码", "新密码", "确认新密码"};
        for (int i = 0; i < fields.length; i++) {
            OnScreen.assertSeen(page.findViewById(fields[i]));
            assertEquals(hints[i], ((TextView) page.findViewById(fields[i])).getHint().toString());
        }
        type(page, LoginResources.IdRes.act_edit_user_password_old, "wrong1234!");
        type(page, LoginResources.IdRes.act_edit_user_password_new, "next1234!");
        type(page, LoginResources.IdRes.act_edit_user_password_reword, "next1234!");
        confirm(page);
        await(() -> toastShown("原密码错误"));

        type(page, LoginResources.IdRes.act_edit_user_password_old, "abc1234!");
        ThrottledTaps.tapUntilTaken(confirmButton(page), page::isFinishing);
        assertEquals("next1234!", user.password);
    }
}
