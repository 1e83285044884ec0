package com.evdanix.app.net.main.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evdanix.app.net.school.SchoolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import server.StandInServer;

/** The launcher, started through the app's Application as the system starts it (after the stand-in: LazyApplication). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SplashActivityTest extends SchoolTestSupport {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** Only the stand-in: the launcher finds the app as its Application left it. */
    @Override
    protected StandInServer startApp() throws Exception {
        return StandInServer.start();
    }

    /** A first start asks for the permissions; once answered the start goes on and, for a user with no subject yet, leaves for the welcome screen. */
    @Test
    public void theFirstStartAsksForThePermissionsAndThenStartsUp() {
        SplashActivity splash = build(SplashActivity.class, null);
        assertArrayEquals(PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertTrue(splash.isFinishing());
    }

    /** The same day the permissions are not asked for again. */
    @Test
    public void aSecondStartTheSameDayDoesNotAskAgain() {
        SplashActivity first = build(SplashActivity.class, null);
        first.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        SplashActivity second = build(SplashActivity.class, null);
        assertTrue(shadowOf(second).getLastRequestedPermission() == null);
    }
}
