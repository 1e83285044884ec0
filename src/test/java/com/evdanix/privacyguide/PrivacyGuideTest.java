package com.evdanix.privacyguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.privacyguide.tools.PrivacyFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import duia.duiaapp.login.LoginResources;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGuideTest {

    /** The launcher shows the consent dialog on first start; agreeing is kept and the next start shows none. */
    @Test
    public void theGuideIsShownOnFirstStartAndTheAgreementIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        PrivacyGuide.getInstance().init(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        FragmentActivity launcher = Robolectric.buildActivity(FragmentActivity.class, launch).setup().get();

        PrivacyGuide.getInstance().showIfNeeded(launcher);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment host = launcher.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.class.getSimpleName());
        PrivacyGuideDialog dialog = (PrivacyGuideDialog) host.getChildFragmentManager().findFragmentByTag(PrivacyGuideDialog.class.getName());
        TextView agree = dialog.getDialog().findViewById(LoginResources.IdRes.tv_guide_right);
        assertEquals("同意", agree.getText().toString());
        assertFalse(PrivacyGuide.getInstance().initializer.isStarted());

        agree.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(UserPrefs.isPrivateGuideShown());
        assertNull(dialog.getDialog());
        assertTrue(PrivacyGuide.getInstance().initializer.isStarted());

        // The next start: the guide is no longer needed, so the modules start at once.
        PrivacyGuide.getInstance().init(app);
        assertTrue(PrivacyGuide.getInstance().initializer.isStarted());
    }
}
