/*
 * Runs the special area's widgets and share page in bare Robolectric activities. The top card is
 * fed parcels parsed from a JSON string, and its dialogs are read back through ShadowDialog. The
 * share page is started with a user in its intent. idle runs the main looper's queued work after
 * each step, so posted work such as dialogs and list updates has run before the checks.
 */
package com.evdanix.specialarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.R;
import com.evdanix.specialarea.model.bean.SpecialUserBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.util.CourierUtil;
import com.evdanix.specialarea.util.SpCache;
import com.evdanix.specialarea.view.activity.SpecialShareActivity;
import com.evdanix.specialarea.view.widget.LoopTagView;
import com.evdanix.specialarea.view.widget.main.SpecialLogisticsView;
import com.evdanix.specialarea.view.widget.main.SpecialMainTopView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Nothing in the app opens the special area's main page (SpecialAreaMainFragment, its host, is not in
 * the tree): these run its parts as they join each other, from the top card and the share page on.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialAreaTest {

    /**
     * The first parcel is signed for, with two tracking steps listed newest first. The second is
     * in transit and has no steps.
     */
    private static final String PARCELS = "{\"mailList\":["
            + "{\"id\":5,\"status\":\"已签收\",\"courierNum\":\"SF100\",\"data\":["
            + "{\"time\":\"2026-12-12 09:30:00\",\"context\":\"Signed for at the door\"},"
            + "{\"time\":\"2026-12-11 18:05:00\",\"context\":\"Left the Hangzhou hub\"}]},"
            + "{\"id\":6,\"status\":\"运输中\",\"courierNum\":\"SF200\",\"data\":[]}]}";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeliveredParcelOffersItsRemovalAndItsCardOpensTheTrackingSteps() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SpecialMainTopView top = new SpecialMainTopView(page);
        page.setContentView(top);
        top.setLogistics(new Gson().fromJson(PARCELS, UserLogsticsBean.class), null, null);
        idle();
        // With parcels present, the empty placeholder is hidden.
        assertEquals(View.GONE, top.findViewById(R.id.fl_emptyLogstics).getVisibility());

        // The front card's parcel was signed for: the page asks whether to remove it; keeping it
        // remembers the answer under its courier number.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The cancel button keeps the parcel.
        ask.findViewById(R.id.btn_cancle).performClick();
        idle();
        // The stored value is compared through CourierUtil.encode, so the test does not depend on
        // how the number is encoded.
        assertEquals(CourierUtil.encode("SF100"), SpCache.getInstance(page).get("SF100", ""));

        // The card's name line joins the label, the status, a tab and an arrow.
        View card = card(top, "我的宝贝-已签收\t>");
        card.performClick();
        idle();
        Dialog steps = ShadowDialog.getLatestDialog();
        assertEquals("我的宝贝-已签收", ((TextView) steps.findViewById(R.id.txt_status)).getText().toString());
        RecyclerView list = steps.findViewById(R.id.recyclerView);
        // The two steps and the two blank rows that keep the last step off the bottom.
        assertEquals(4, list.getAdapter().getItemCount());
        // The dialog's list is measured and laid out by hand at 1080 by 1920, so its rows exist as
        // children that can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The first row is the newest step, and its date shows only the month and day.
        assertEquals("12-12", ((TextView) list.getChildAt(0).findViewById(R.id.txt_date)).getText().toString());
        assertEquals("Signed for at the door", ((TextView) list.getChildAt(0).findViewById(R.id.txt_value)).getText().toString());
    }

    /** The parcel card (SpecialLogisticsView) whose name line reads the text. */
    private static View card(View view, String name) {
        // Searches the view tree depth first and returns the first card whose name line matches,
        // or null if none does.
        if (view instanceof SpecialLogisticsView
                && name.equals(((TextView) view.findViewById(R.id.txt_name)).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = card(((android.view.ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTouchOnTheCardStackBeforeItHoldsACardIsTakenQuietly() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LoopTagView stack = new LoopTagView(page);
        page.setContentView(stack);
        idle();
        // A down and then an up at (10, 10) land on a stack that holds no cards. The test passes
        // as long as neither event throws.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            stack.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
    }

    @Test
    public void theSharePageShowsTheWeekAndKeepsSharingClosedWithoutASignedInUser() {
        SpecialUserBean user = new SpecialUserBean();
        user.setRank(12);
        user.setSignInDay(4);
        user.setVideoWeekTotal(3);
        user.setTiWeekTotal(40);
        user.setLiveWeekTotal(1);
        SpecialShareActivity page = Robolectric.buildActivity(SpecialShareActivity.class,
                new Intent().putExtra("SpecialUserBean", user)).setup().get();
        assertEquals("12", ((TextView) page.findViewById(R.id.tv_rank)).getText().toString());
        // No field set here feeds this value, and the page shows 0.0.
        assertEquals("0.0", ((TextView) page.findViewById(R.id.tv_today_value)).getText().toString());
        assertEquals("40", ((TextView) page.findViewById(R.id.tv_question)).getText().toString());
        // With no signed-in user, the show-off button only shows a toast.
        page.findViewById(R.id.goShowOff).performClick();
        idle();
        assertEquals("分享功能暂未开通敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
