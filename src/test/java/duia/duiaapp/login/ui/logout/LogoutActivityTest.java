package duia.duiaapp.login.ui.logout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.FaceCountOverDialog;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import com.evdanix.tool_core.helper.ThrottledTaps;
import com.megvii.livenesslib.LivenessActivity;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest extends LoginTestSupport {

    /**
     * Deleting an account with a face on record asks for a face check; without a licence the check
     * fails and uses up the last try, so the next round says no check is left.
     */
    @Test
    public void theFaceCheckWithoutALicenceRefusesTheDeletion() throws Exception {
        State.User user = server.state.addUser("13700137000", "leaver", "abc12345");
        user.extra.put("faceRegistered", true);
        user.extra.put("faceChecks", 1);
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The profile's account row opens the deletion screen with the user's id and phone.
        UserInfoActivity profile = open(UserInfoActivity.class, null);
        click(profile, LoginResources.IdRes.act_user_info_logout);
        LogoutActivity logout = opened(LogoutActivity.class);
        ShadowActivity shadowLogout = shadowOf(logout);
        while (shadowLogout.getNextStartedActivityForResult() != null) {
            // the screens started so far (the deletion screen itself) are passed over
        }

        click(logout, LoginResources.IdRes.act_logout);
        await(() -> shadowLogout.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult detection = shadowLogout.getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), detection.intent.getComponent().getClassName());
        LivenessActivity liveness = open(LivenessActivity.class, detection.intent);
        shadowLogout.receiveResult(detection.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());

        Intent result = shadowLogout.getNextStartedActivity();
        FaceCheckResultActivity screen = open(FaceCheckResultActivity.class, result);
        TextView title = screen.findViewById(LoginResources.IdRes.tv_face_check_title);
        await(() -> screen.getString(LoginResources.StringResources.str_face_error_title).equals(title.getText().toString()));
        assertEquals(0, user.extra.get("faceChecks"));
        assertEquals(true, server.state.users.contains(user));

        // A second round from the profile: the back end now tells no check is left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started so far are passed over
        }
        ThrottledTaps.tapUntilTaken(profile.findViewById(LoginResources.IdRes.act_user_info_logout),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LogoutActivity again = opened(LogoutActivity.class);
        click(again, LoginResources.IdRes.act_logout);
        await(() -> again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FaceCountOverDialog));
    }
}
