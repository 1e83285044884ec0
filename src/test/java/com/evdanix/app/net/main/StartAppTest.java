package com.evdanix.app.net.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.main.splash.SplashActivity;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.main.SchMainActivity;
import com.evdanix.app.net.school.ui.main.SchWelcomeActivity;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import duia.duiaapp.login.core.view.PrivacyGuideDialog;
import server.StandInServer;

/**
 * The start command (README, "Start"): the app from its manifest (the Application, then the
 * launcher) against the stand-in back end, walked to the main screen as a first-time user walks
 * it; prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends SchoolTestSupport {

    /** The stand-in runs before the Application is built, so the Application's own requests reach it; a first start. */
    @Override
    protected StandInServer startApp() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, Object> welfare = new LinkedHashMap<>();
        welfare.put("paramKey", "Welfare_activities_vivo");
        welfare.put("paramValue", "true");
        server.state.table("start.params").add(welfare);
        TestMainApplication.firstStart = true;
        return start(server);
    }

    @Test
    public void startsAndReachesTheMainScreen() throws Exception {
        SchMainActivity main = firstStart(0, screen -> {
            show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            if (screen instanceof SplashActivity) agree((SplashActivity) screen);
            // The online config the Application asked for at its start has come before the main screen builds its tabs.
            if (screen instanceof SchWelcomeActivity) awaitUnchecked(() -> !ConfigManager.getInstance().getConfigValue(screen, "Welfare_activities_vivo").isEmpty());
        });
        // The start record the splash posts reaches the back end: the Application set up its signing.
        await(() -> !server.state.table("xntongji.startUp").isEmpty());
        assertTrue(server.state.calls.toString(), server.state.calls.stream().anyMatch(call -> call.endsWith("appBack/getParamList")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> texts = show("SchMainActivity", main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(main.getString(R.string.sch_main_tab_home),
                main.getString(R.string.sch_main_tab_vip), main.getString(R.string.sch_main_tab_user))));

        // The user centre shows the welfare entry the online config turns on.
        click(main, R.id.sch_main_tab_user);
        RecyclerView modules = main.findViewById(R.id.sch_my_module);
        modules.measure(0, 0);
        modules.layout(0, 0, 1080, 1920);
        assertTrue(show("SchMainActivity, " + main.getString(R.string.sch_main_tab_user), main.getWindow().getDecorView()).contains("福利社"));
    }

    /** The consent dialog a first start shows over the launcher, printed and agreed to (同意 tapped where it is seen). */
    private static void agree(SplashActivity splash) {
        PrivacyGuideDialog consent = consentDialog(splash);
        View dialog = consent.getDialog().getWindow().getDecorView();
        show("PrivacyGuideDialog", dialog);
        OnScreen.tap(dialog, "同意");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void awaitUnchecked(java.util.function.BooleanSupplier condition) {
        try {
            await(condition);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> show(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen + ": " + String.join(" | ", texts));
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
