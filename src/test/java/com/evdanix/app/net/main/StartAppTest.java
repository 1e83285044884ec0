package com.evdanix.app.net.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.main.SchMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"): the app from its manifest (the Application, then the
 * launcher) against the stand-in back end, walked to the main screen as a first-time user walks
 * it; prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends SchoolTestSupport {

    @Test
    public void startsAndReachesTheMainScreen() throws Exception {
        SchMainActivity main = firstStart(0, StartAppTest::show);
        // The start record the splash posts reaches the back end: the Application set up its signing.
        await(() -> !server.state.table("xntongji.startUp").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> texts = show(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(main.getString(com.evdanix.app.net.school.R.string.sch_main_tab_home),
                main.getString(com.evdanix.app.net.school.R.string.sch_main_tab_vip), main.getString(com.evdanix.app.net.school.R.string.sch_main_tab_user))));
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
