package duia.duiaapp.login.ui.logout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import duia.duiaapp.login.R;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.FaceCountOverDialog;
import duia.duiaapp.login.core.view.LogoutTwiceDialog;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.tool_core.helper.ThrottledTaps;
import com.megvii.livenesslib.LivenessActivity;
import server.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoutActivityTest extends LoginTestSupport {

    private State.User signIn(String phone, boolean faceRegistered) {
        State.User user = server.state.addUser(phone, "leaver", "abc12345");
        user.extra.put("faceRegistered", faceRegistered);
        return signIn(user);
    }

    private static State.User signIn(State.User user) {
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return user;
    }

    /** The profile's account row opens the deletion screen with the user's id and phone; its button is tapped. */
    private LogoutActivity tapDelete(UserInfoActivity profile) throws Exception {
        OnScreen.tap(profile.getWindow().getDecorView(), "注销账号");
        return apply(opened(LogoutActivity.class));
    }

    /** The deletion screen's 申请注销. */
    private static LogoutActivity apply(LogoutActivity logout) {
        while (shadowOf(logout).getNextStartedActivityForResult() != null) {
            // the screens started so far (the deletion screen itself) are passed over
        }
        OnScreen.tap(logout.getWindow().getDecorView(), "申请注销");
        return logout;
    }

    /** The deletion's face check: the detection (which has no licence) fails, and its result screen shows. */
    private FaceCheckResultActivity failedDeletionCheck(UserInfoActivity profile) throws Exception {
        ShadowActivity shadowLogout = shadowOf(tapDelete(profile));
        await(() -> shadowLogout.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult detection = shadowLogout.getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), detection.intent.getComponent().getClassName());
        LivenessActivity liveness = open(LivenessActivity.class, detection.intent);
        shadowLogout.receiveResult(detection.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());

        FaceCheckResultActivity screen = open(FaceCheckResultActivity.class, shadowLogout.getNextStartedActivity());
        TextView title = screen.findViewById(R.id.tv_face_check_title);
        await(() -> screen.getString(R.string.str_face_error_title).equals(title.getText().toString()));
        return screen;
    }

    /**
     * A failed check before a deletion goes to the deletion's check: the user stays signed in, the
     * screen shows the tries the back end has left, and 重新检测 runs the detection again.
     */
    @Test
    public void aFailedDeletionCheckKeepsTheUserSignedIn() throws Exception {
        State.User user = signIn("13700137001", true);
        FaceCheckResultActivity screen = failedDeletionCheck(open(UserInfoActivity.class, null));

        assertEquals(2, user.extra.get("faceChecks"));
        assertEquals(screen.getString(R.string.str_face_error_count, 2),
                ((TextView) screen.findViewById(R.id.tv_face_content)).getText().toString());
        assertEquals(user.id, LoginUserInfoHelper.getInstance().getUserId());
        OnScreen.tap(screen.getWindow().getDecorView(), "重新检测");
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(LivenessActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Deleting an account with a face on record asks for a face check; without a licence the check
     * fails and uses up the last try, so the next round says no check is left.
     */
    @Test
    public void theFaceCheckWithoutALicenceRefusesTheDeletion() throws Exception {
        State.User user = signIn("13700137000", true);
        user.extra.put("faceChecks", 1);
        UserInfoActivity profile = open(UserInfoActivity.class, null);
        failedDeletionCheck(profile);
        assertEquals(0, user.extra.get("faceChecks"));
        assertEquals(true, server.state.users.contains(user));

        // A second round from the profile, signed in again: the back end now tells no check is left.
        signIn(user);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started so far are passed over
        }
        ThrottledTaps.tapUntilTaken(profile.findViewById(R.id.act_user_info_logout),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LogoutActivity again = opened(LogoutActivity.class);
        click(again, R.id.act_logout);
        await(() -> again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FaceCountOverDialog));
    }

    /**
     * From the launcher, without a face on record: a code sent to the phone confirms the deletion,
     * asked once more in a dialog; going back from the code screen once first changes nothing.
     */
    @Test
    public void aCodeFromThePhoneAndTheDialogsConfirmationDeleteTheAccount() throws Exception {
        State.User user = signIn("13700137002", false);
        tapDelete(profile(launch(server)));
        LogoutVerifyCodeActivity first = opened(LogoutVerifyCodeActivity.class);
        await(() -> sentCode(server, user.phone) != null);
        String firstCode = sentCode(server, user.phone);
        tapBack(first);
        apply(opened(LogoutActivity.class));
        LogoutVerifyCodeActivity verify = opened(LogoutVerifyCodeActivity.class);
        await(() -> !firstCode.equals(sentCode(server, user.phone)));
        type(verify, R.id.act_verifyvcode_inputvcode, sentCode(server, user.phone));
        OnScreen.tap(verify.getWindow().getDecorView(), "下一步");

        FaceCheckResultActivity result = opened(FaceCheckResultActivity.class);
        OnScreen.tap(result.getWindow().getDecorView(), "确认注销");
        LogoutTwiceDialog dialog = (LogoutTwiceDialog) result.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LogoutTwiceDialog).findFirst().get();
        View shown = dialog.getDialog().getWindow().getDecorView();
        OnScreen.assertSeen(OnScreen.find(shown, "取消"));
        OnScreen.tap(shown, "确定");
        await(() -> Boolean.TRUE.equals(user.extra.get("logoutChecking")));
    }
}
