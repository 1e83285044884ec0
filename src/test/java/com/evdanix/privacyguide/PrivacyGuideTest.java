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
import com.evdanix.tool_core.helper.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.time.Duration;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;
import server.StandInServer;

/** The privacy guide as the Application sets it up and the launcher shows it on a first start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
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
        TextView agree = dialog.getDialog().findViewById(LoginResources.IdRes.tv_guide_right);
        assertEquals("同意", agree.getText().toString());
        // MainApplication.initXlog opens its log folder.
        File xlog = new File(splash.getFilesDir(), "duiaxlog");
        assertFalse(xlog.exists());
        assertNull(shadowOf(splash).getLastRequestedPermission());

        agree.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(UserPrefs.isPrivateGuideShown());
        assertNull(dialog.getDialog());
        assertTrue(xlog.exists());
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
    }
}
