/*
 * Signs a user in directly through LoginUserInfoHelper, then drives the profile screens under
 * Robolectric against the test back end held in server.state. The tests cover choosing a profile
 * picture from the album or the camera, renaming the user, and changing the password. Each test
 * checks both the server-side record (user.picUrl, name, password) and the app's cached user info.
 * choosePicture fills the profile field, so it must run before the picture tests hand a result to
 * that activity.
 */
package duia.duiaapp.login.ui.userinfo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.evdanix.app.net.school.ui.user.SchAboutUSActivity;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.tool_core.helper.ThrottledTaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import java.util.ArrayList;

import duia.duiaapp.login.R;
import duia.duiaapp.login.LoginTestSupport;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.PhotoPickerDialog;
import server.State;

/**
 * Native graphics mode makes Bitmap drawing and compression real, which picture() relies on to
 * write a PNG file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends LoginTestSupport {
    /**
     * The back end's record of the signed-in user; tests read it after each action to see what the
     * server stored.
     */
    private State.User user;
    /**
     * Set only by choosePicture; the nickname test uses a local variable of the same name instead.
     */
    private UserInfoActivity profile;

    @Before
    public void signIn() {
        // The password here is the correct old password that theOldPasswordChangesThePassword
        // types on its second try.
        user = server.state.addUser("13600136001", "oldnick", "abc1234!");
        // Puts the user in the session helper directly, skipping the login screens; the long id is
        // narrowed to the int the entity takes.
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        info.setUsername(user.name);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
    }

    /** The title bar's confirm text ("确定"). */
    private static View confirmButton(Activity page) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains "确定", ignoring case; the first
        // match in traversal order is used, and an empty list throws at get(0).
        page.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void confirm(Activity page) {
        // Clicks only once; the password test's second confirm goes through
        // ThrottledTaps.tapUntilTaken instead.
        confirmButton(page).performClick();
    }

    /** The about screen's user row opens the profile (its onClick: SkuSwitchHelper.openUserInfo). */
    private static UserInfoActivity openProfile() throws Exception {
        SchAboutUSActivity about = open(SchAboutUSActivity.class, null);
        // Calls the activity's click handler directly with the row view rather than tapping it.
        about.onClick(about.findViewById(com.evdanix.app.net.school.R.id.sch_tv_aboutus));
        return opened(UserInfoActivity.class);
    }

    /**
     * From the launcher, the profile picture's dialog (the permissions granted): returns the album or
     * camera that the choice tapped starts.
     */
    private ShadowActivity.IntentForResult choosePicture(String choice) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera and storage permissions are granted before the profile opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile = profile(launch(server));
        OnScreen.tap(profile.findViewById(R.id.act_user_center_photo));
        // The last PhotoPickerDialog shown is kept, since earlier shown dialogs may still be
        // listed; get() throws if the tap showed none.
        Dialog picker = ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof PhotoPickerDialog).reduce((first, last) -> last).get();
        OnScreen.tap(picker.getWindow().getDecorView(), choice);
        // Taking the started intent removes it from the queue; null means the choice started
        // nothing, and the assertion then names the choice.
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertTrue(choice + " started nothing", started != null);
        return started;
    }

    /** A small picture written as a photo app writes it. */
    private static void picture(OutputStream out) throws Exception {
        // A 64×64 solid blue bitmap; PNG is lossless, so the quality argument of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing the stream ensures the whole file is written before the result reaches the
        // profile.
        out.close();
    }

    /** The picture reached the back end and the app shows the user's new picture. */
    private void awaitNewPicture() throws InterruptedException {
        // First waits for the server to store a picture; then waits for the app's cached URL to
        // end with it. String.valueOf turns a still-null URL into "null", so polling cannot throw.
        await(() -> user.picUrl != null);
        await(() -> String.valueOf(LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl()).endsWith(user.picUrl));
        assertTrue(toastShown("修改成功"));
        // The profile's picture task is reported done (task 7).
        await(() -> server.state.table("integral.tasks").stream().anyMatch(task -> Integer.valueOf(7).equals(task.get("taskId"))));
    }

    @Test
    public void aPictureFromTheAlbumBecomesTheProfilePicture() throws Exception {
        ShadowActivity.IntentForResult pick = choosePicture("相册");
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File chosen = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "album.png");
        picture(new FileOutputStream(chosen));
        // Delivers RESULT_OK with the file's Uri as the album's answer to the pick request started
        // in choosePicture.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        awaitNewPicture();
    }

    @Test
    public void aPictureFromTheCameraBecomesTheProfilePicture() throws Exception {
        // The phone's camera app.
        ResolveInfo camera = new ResolveInfo();
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the capture intent resolve;
        // otherwise choosePicture("拍照") fails its assertion if nothing starts.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowActivity.IntentForResult capture = choosePicture("拍照");
        // The camera writes its photo where the app asked, a file its file provider shares (the provider's
        // own stream can't be closed on this JVM), and hands back no data.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.evdanix.app.net.main.fileProvider", output.getAuthority());
        File photos = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The Uri's last path segment is used as the file name inside the app's external Pictures
        // directory.
        picture(new FileOutputStream(new File(photos, output.getLastPathSegment())));
        // No result data, so the app must read the photo from the output Uri it supplied.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);
        awaitNewPicture();
    }

    /** The profile shows the user; its nickname row renames them on the back end and in the app. */
    @Test
    public void aNewNicknameIsSavedFromTheProfile() throws Exception {
        UserInfoActivity profile = openProfile();
        assertEquals("oldnick", ((TextView) profile.findViewById(R.id.act_user_center_username)).getText().toString());

        OnScreen.tap(profile.getWindow().getDecorView(), "修改昵称");
        ChangeNickActivity page = opened(ChangeNickActivity.class);
        type(page, R.id.act_edit_user_username_et, "新名字nick");
        confirm(page);

        // The page finishing marks the save as done; then both the server record and the cached
        // user info must hold the new name.
        await(page::isFinishing);
        assertEquals("新名字nick", user.name);
        assertEquals("新名字nick", LoginUserInfoHelper.getInstance().getUserInfo().getUsername());
    }

    @Test
    public void aNicknameAnotherUserHoldsIsRefused() throws Exception {
        // A second user already holds the nickname the test then tries to take.
        server.state.addUser("13600136002", "taken", "abc1234!");
        click(openProfile(), R.id.user_infor_edit_user_name);
        ChangeNickActivity page = opened(ChangeNickActivity.class);
        type(page, R.id.act_edit_user_username_et, "taken");
        confirm(page);

        await(() -> toastShown("此昵称已经存在"));
        // The refused rename leaves the server record unchanged.
        assertEquals("oldnick", user.name);
    }

    /**
     * Nothing in the app opens ChangePwActivity (the profile's password row goes to
     * RetrievePhoneActivity); it is opened as a declared screen. A wrong old password is refused.
     */
    @Test
    public void theOldPasswordChangesThePassword() throws Exception {
        ChangePwActivity page = open(ChangePwActivity.class, null);
        int[] fields = {R.id.act_edit_user_password_old, R.id.act_edit_user_password_new,
                R.id.act_edit_user_password_reword};
        String[] hints = {"旧密码", "新密码", "确认新密码"};
        // Pairs each field with its hint by index; both arrays hold three entries.
        for (int i = 0; i < fields.length; i++) {
            OnScreen.assertSeen(page.findViewById(fields[i]));
            assertEquals(hints[i], ((TextView) page.findViewById(fields[i])).getHint().toString());
        }
        // The wrong old password is typed first; the new and repeated passwords stay filled for
        // the second try.
        type(page, R.id.act_edit_user_password_old, "wrong1234!");
        type(page, R.id.act_edit_user_password_new, "next1234!");
        type(page, R.id.act_edit_user_password_reword, "next1234!");
        confirm(page);
        await(() -> toastShown("原密码错误"));

        // Only the old password is retyped; tapUntilTaken repeats the confirm until the page
        // finishes.
        type(page, R.id.act_edit_user_password_old, "abc1234!");
        ThrottledTaps.tapUntilTaken(confirmButton(page), page::isFinishing);
        assertEquals("next1234!", user.password);
    }
}
