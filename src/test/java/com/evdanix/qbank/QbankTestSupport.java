package com.evdanix.qbank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evdanix.qbank.utils.ActivityThreadHelper;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Method;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** What the question-bank tests share: the stand-in back end, what the app's start sets up, waiting for io work. */
public class QbankTestSupport {
    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        SignatureUtils.init(RuntimeEnvironment.getApplication(), 1, "0A1B2C3D4E5F");
        return server;
    }

    /** The screen the question bank's helpers (which start from the application they hold) opened last. */
    public static Intent nextStarted() throws ReflectiveOperationException {
        // AppContextHolder keeps the application of the first test that used it; its starts go through that one's thread.
        Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
        next.setAccessible(true);
        Intent intent = (Intent) next.invoke(shadowOf(((ActivityThread) ActivityThreadHelper.getInstance()).getInstrumentation()));
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out on a phone-sized screen, so lists make their rows. */
    public static void layout(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
