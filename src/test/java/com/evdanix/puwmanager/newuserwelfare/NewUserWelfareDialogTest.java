/*
 * Checks how PuwManager's queue holds a new-user welfare dialog back until the right part of the
 * home screen reports it is resumed. The first case shows it on onHomePageResume, checks the shown
 * flag is stored, and checks that tapping its image dismisses it and posts an
 * OnClickNewUserWelfareEvent. That event carries the chat id from the arguments. The second case
 * ties the dialog to the home page's fragment, so only onHomeFragmentResume shows it. Each case
 * registers on the default EventBus and clears PuwManager's static instance first, so neither the
 * queue nor a listener carries over between cases.
 */
package com.evdanix.puwmanager.newuserwelfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.library.util.PreferenceHelper;
import com.evdanix.puwmanager.Puw;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;
import com.evdanix.puwmanager.resources.PuwResources;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewUserWelfareDialogTest {
    /**
     * The last event the bus delivered to this test instance; it stays null until the welfare
     * image is tapped.
     */
    private OnClickNewUserWelfareEvent received;

    @Before
    public void register() throws Exception {
        // Registering lets onEvent receive posted events; the @After unregister keeps a finished
        // test instance from still receiving them.
        EventBus.getDefault().register(this);
        // The queue is process-wide: each case starts with a fresh one, as a new process does.
        Field instance = PuwManager.class.getDeclaredField("instance");
        // The field is private, so access is opened before it is cleared.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void unregister() {
        // The default bus is process-wide, so without this an old test instance would stay
        // subscribed for later cases.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(OnClickNewUserWelfareEvent event) {
        received = event;
    }

    @Test
    public void theWelfarePopupWaitsForTheHomePageAndHandsATapOnToTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app, null, null, false);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A fresh test application has no flag, so the later true can only come from this dialog
        // being shown.
        assertFalse(PreferenceHelper.getBoolean(app, "newUserWelfareDialogFragmenntShowed", false));
        NewUserWelfareDialogFragmennt welfare = new NewUserWelfareDialogFragmennt();
        Bundle arguments = new Bundle();
        arguments.putString("newUserWelfareImgUrl", "puw/new-user-welfare.png");
        // This chat id is what the click event must later carry back.
        arguments.putString("xiaoNengId", "kf_9001_1000");
        welfare.setArguments(arguments);

        // Adding only queues the dialog with the manager; nothing is shown yet.
        PuwManager.getInstance().addDialogFragment(home.getSupportFragmentManager(), welfare, NewUserWelfareDialogFragmennt.TAG, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Even after idling there is no dialog: the queue waits for the home page to resume.
        assertEquals(null, welfare.getDialog());

        PuwManager.getInstance().onHomePageResume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming the home page releases the queued dialog, which is now showing.
        assertTrue(welfare.getDialog().isShowing());
        // Showing the dialog stores the flag under the key checked earlier.
        assertTrue(PreferenceHelper.getBoolean(app, "newUserWelfareDialogFragmenntShowed", false));

        welfare.getDialog().findViewById(PuwResources.IdResources.puw_message_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The id put in the arguments reaches the subscriber, so the tap handed the chat id on.
        assertEquals("kf_9001_1000", received.getXiaoNengId());
        // A null dialog shows the fragment was dismissed after the tap.
        assertEquals(null, welfare.getDialog());
    }

    @Test
    public void aPopupForTheHomePagesFirstFragmentShowsOnceThatFragmentIsInView() {
        Fresco.initialize(RuntimeEnvironment.getApplication(), null, null, false);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewUserWelfareDialogFragmennt welfare = new NewUserWelfareDialogFragmennt();
        Bundle arguments = new Bundle();
        arguments.putString("newUserWelfareImgUrl", "puw/new-user-welfare.png");
        welfare.setArguments(arguments);

        // The HOME_FRAGMENT space ties this dialog to the home page's first fragment instead of
        // the page itself.
        PuwManager.getInstance().addDialogFragment(home.getSupportFragmentManager(), welfare, NewUserWelfareDialogFragmennt.TAG, 1,
                Puw.DisplaySpace.HOME_FRAGMENT);
        PuwManager.getInstance().onHomePageResume();
        shadowOf(Looper.getMainLooper()).idle();
        // The home page resuming alone does not show a dialog meant for its fragment.
        assertEquals(null, welfare.getDialog());

        PuwManager.getInstance().onHomeFragmentResume();
        // idleFor runs the main-looper tasks due within 30 seconds of simulated time, so work
        // posted with a delay also runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(welfare.getDialog().isShowing());
    }
}
