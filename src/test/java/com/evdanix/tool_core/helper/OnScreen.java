package com.evdanix.tool_core.helper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What a user sees at a phone's size (Robolectric's default screen): a view laid out in its window with room of its
 * own on the screen, the texts so seen, and a finger's tap where a view is seen.
 */
public final class OnScreen {
    private OnScreen() {
    }

    /** Whether the view is shown, laid out with room of its own, and some of it lies inside its parents and its window. */
    public static boolean seen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    public static void assertSeen(View view) {
        assertNotNull("no such view", view);
        assertTrue(name(view) + " is not seen (" + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? ")" : ", hidden)"), seen(view));
    }

    /** The texts of the text views seen under root, in layout order. */
    public static List<String> texts(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The text view seen under root that shows the text, or null. */
    public static TextView find(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return findSeen(root, text);
    }

    /** A finger's tap on the text seen under root (or on the row or control that holds it). */
    public static void tap(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("no \"" + text + "\" seen among " + texts(root), view);
        tap(view);
    }

    /** A finger's tap in the middle of what is seen of the view: down and up through its window, as the screen delivers them. */
    public static void tap(View view) {
        assertSeen(view);
        Rect seen = new Rect();
        view.getGlobalVisibleRect(seen);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // A list clicks its row once the pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** A finger's drag through the root's window from (x, y) by (dx, dy), in ten moves. */
    public static void drag(View root, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The view's window draws a frame, as a phone's screen does each frame (Robolectric draws none): a pager's slide moves on with it. */
    public static void frame(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static TextView findSeen(View view, String text) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getGlobalVisibleRect(new Rect())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findSeen(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }
}
