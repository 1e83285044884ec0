package com.evdanix.tool_core.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

/**
 * Taps on a throttled button (BindingClickHelper and the live screens take one tap a second; the timer
 * that opens the gate again runs on another thread, so a fixed pause can still meet a closed gate).
 */
public final class ThrottledTaps {
    private ThrottledTaps() {
    }

    /** Taps the button until the tap is taken, as taken tells. */
    public static void tapUntilTaken(View button, BooleanSupplier taken) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !taken.getAsBoolean() && System.currentTimeMillis() < end; ) {
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (!taken.getAsBoolean()) Thread.sleep(100);
        }
        assertTrue(taken.getAsBoolean());
    }
}
