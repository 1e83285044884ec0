package com.evdanix.privacyguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdanix.app.net.main.TestMainApplication;
import com.evdanix.app.net.main.splash.SplashActivity;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.main.SchMainActivity;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.tool_core.helper.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;
import server.StandInServer;

/** The privacy guide as the Application sets it up and the launcher shows it on a first start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacyGuideTest extends SchoolTestSupport {

    @Override
    protected StandInServer startApp() throws Exception {
        TestMainApplication.firstStart = true;
        return start();
    }

    /**
     * The launcher shows the consent dialog and holds the outside SDKs and its own start back; agreeing is
     * kept for the next start, runs the Application's @InitMethod set-ups and lets the launcher go on.
     */
    @Test
    public void theGuideIsShownOnFirstStartAndAgreeingStartsTheSdks() {
        SplashActivity splash = build(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        PrivacyGuideDialog dialog = consentDialog(splash);
        TextView agree = dialog.getDialog().findViewById(R.id.tv_guide_right);
        assertEquals("同意", agree.getText().toString());
        // MainApplication.initXlog opens its log folder.
        File xlog = new File(splash.getFilesDir(), "duiaxlog");
        assertFalse(xlog.exists());
        assertNull(shadowOf(splash).getLastRequestedPermission());

        OnScreen.tap(agree);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(UserPrefs.isPrivateGuideShown());
        assertNull(dialog.getDialog());
        assertTrue(xlog.exists());
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
    }

    /** A screen the system brings back before the user agreed hands over to the launcher, which shows the guide. */
    @Test
    public void aScreenOpenedBeforeAgreeingHandsOverToTheLauncherAndItsGuide() {
        assertTrue(build(SchMainActivity.class, null).isFinishing());
        SplashActivity splash = opened(SplashActivity.class);

        assertFalse(splash.isFinishing());
        assertNotNull(consentDialog(splash));
    }

    /** 退出应用 on the consent dialog, tapped where it is seen, ends the app (System.exit), nothing agreed or started. */
    @Test
    public void exitingFromTheGuideEndsTheApp() {
        SplashActivity splash = build(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        PrivacyGuideDialog dialog = consentDialog(splash);
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // The app's exit (System.exit) is caught here rather than ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("the app exits");
            }
        });
        try {
            OnScreen.tap(dialog.getDialog().getWindow().getDecorView(), "退出应用");
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exit[0]);
        assertFalse(UserPrefs.isPrivateGuideShown());
        assertFalse(new File(splash.getFilesDir(), "duiaxlog").exists());
    }
}
