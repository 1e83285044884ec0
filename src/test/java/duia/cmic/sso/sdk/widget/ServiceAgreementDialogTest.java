package duia.cmic.sso.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServiceAgreementDialogTest {

    /**
     * Nothing in the tree opens the one-key agreement dialog (the carrier SDK's own auth page did):
     * shown over a screen, it loads the terms under its title bar, and the bar's back arrow closes it.
     */
    @Test
    public void theTermsLoadUnderTheTitleBarAndTheBackArrowClosesThem() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ServiceAgreementDialog dialog = new ServiceAgreementDialog(screen.get(), android.R.style.Theme_Light_NoTitleBar, "https://terms.example/onekey");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("服务条款", ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("https://terms.example/onekey", shadowOf((WebView) container.getChildAt(1)).getLastLoadedUrl());
        dialog.findViewById(2236962).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        screen.destroy();
    }
}
