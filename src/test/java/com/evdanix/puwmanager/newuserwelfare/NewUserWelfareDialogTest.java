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

@RunWith(RobolectricTestRunner.class)
public class NewUserWelfareDialogTest {
    private OnClickNewUserWelfareEvent received;

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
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
        assertFalse(PreferenceHelper.getBoolean(app, "newUserWelfareDialogFragmenntShowed", false));
        NewUserWelfareDialogFragmennt welfare = new NewUserWelfareDialogFragmennt();
        Bundle arguments = new Bundle();
        arguments.putString("newUserWelfareImgUrl", "puw/new-user-welfare.png");
        arguments.putString("xiaoNengId", "kf_9001_1000");
        welfare.setArguments(arguments);

        PuwManager.getInstance().addDialogFragment(home.getSupportFragmentManager(), welfare, NewUserWelfareDialogFragmennt.TAG, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, welfare.getDialog());

        PuwManager.getInstance().onHomePageResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welfare.getDialog().isShowing());
        assertTrue(PreferenceHelper.getBoolean(app, "newUserWelfareDialogFragmenntShowed", false));

        welfare.getDialog().findViewById(PuwResources.IdResources.puw_message_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kf_9001_1000", received.getXiaoNengId());
        assertEquals(null, welfare.getDialog());
    }
}
