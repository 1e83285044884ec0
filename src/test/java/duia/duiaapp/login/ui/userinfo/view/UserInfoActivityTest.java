package duia.duiaapp.login.ui.userinfo.view;

import static duia.duiaapp.login.LoginTestSupport.await;
import static duia.duiaapp.login.LoginTestSupport.click;
import static duia.duiaapp.login.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import server.State;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private StandInServer server;
    private State.User user;

    @Before
    public void signIn() throws Exception {
        server = LoginTestSupport.start();
        user = server.state.addUser("13600136000", "oldnick", "abc12345");
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        info.setUsername(user.name);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** The nickname row of the profile opens the nickname page; the new name is kept by the back end and the app. */
    @Test
    public void aNewNicknameIsSavedFromTheProfile() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, LoginResources.IdRes.user_infor_edit_user_name);
        Intent opened = shadowOf(profile).getNextStartedActivity();
        ChangeNickActivity page = Robolectric.buildActivity(ChangeNickActivity.class, opened).setup().get();

        type(page, LoginResources.IdRes.act_edit_user_username_et, "newnick");
        ArrayList<View> confirm = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();

        await(page::isFinishing);
        assertEquals("newnick", user.name);
        assertEquals("newnick", LoginUserInfoHelper.getInstance().getUserInfo().getUsername());
    }
}
