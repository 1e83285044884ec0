/*
 * Builds the web page screen from an intent carrying a title and url, checks via Robolectric's
 * WebView shadow that the url was loaded, then clicks the back control and checks that the screen
 * is finishing.
 */
package com.evdanix.tool_core.waplogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NormalWebViewActivityTest {

    /** The agreement page as the login screens open it: the DActivity screen loads the url, back closes it. */
    @Test
    public void theAgreementPageLoadsItsUrlAndBackClosesIt() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalWebViewActivity.class)
                .putExtra("title", "《隐私条款》")
                .putExtra("url", "https://m.learnhub.example/privacy.html");
        // setup() takes the activity through create, start and resume; the idle afterwards runs
        // anything those steps posted to the main looper before the loaded url is read.
        ActivityController<NormalWebViewActivity> controller = Robolectric.buildActivity(NormalWebViewActivity.class, intent).setup();
        NormalWebViewActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(R.id.rl_content);
        WebView webView = findWebView(content);
        // The shadow only records the last loadUrl call, so no page is fetched in the test.
        assertEquals("https://m.learnhub.example/privacy.html", shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.rl_back).performClick();
        // Idling lets a click handler that posts its finish run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search in child order: a nested group is searched before later siblings, the
     * first WebView met is returned, and null comes back when the tree holds none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) return (WebView) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
