package com.evdanix.app.net.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.main.splash.SplashActivity;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.main.SchMainActivity;
import com.evdanix.app.net.school.ui.main.SchWelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The start command (README, "Start"): the app from its manifest (the Application, then the
 * launcher) against the stand-in back end, walked to the main screen as a first-time user walks
 * it; prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsAndReachesTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // The permission request the launcher makes, granted.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        splash.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The start record the splash posts reaches the back end: the Application set up its signing.
        SchoolTestSupport.await(() -> !server.state.table("xntongji.startUp").isEmpty());

        SchWelcomeActivity welcome = SchoolTestSupport.opened(SchWelcomeActivity.class);
        RecyclerView skus = welcome.findViewById(R.id.sch_welcome_sku_list);
        SchoolTestSupport.await(() -> skus.getAdapter().getItemCount() > 0);
        skus.measure(0, 0);
        skus.layout(0, 0, 1080, 1920);
        show(welcome);
        skus.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_home_navi_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SchMainActivity main = SchoolTestSupport.opened(SchMainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> texts = show(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Home", "VIP", "Me")));
    }

    private static List<String> show(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
