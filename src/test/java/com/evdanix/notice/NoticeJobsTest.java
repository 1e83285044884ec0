package com.evdanix.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.main.SchUserFragment;
import com.evdanix.app.net.school.ui.web.WebMessageShowActivity;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.ui.AdNotifyActivity;
import com.evdanix.notice.utils.JpushMessageDialog;
import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.view.TitleView;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import server.StandInServer;

/** Notices: a push stored by the app's push receiver, listed on the notices page, opened through NoticeReceiver, cleared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeJobsTest {
    /**
     * Created fresh in startApp and stopped in stop, so each test gets its own server state and
     * tables.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by openNotices, so it stays null in tests that never open the page; stop checks for
     * that.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void startApp() throws Exception {
        server = SchoolTestSupport.start();
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
        Fresco.initialize(app, null, null, false);
        // The server must be started before signing in, because the user is added to this server's
        // state and signed in against it.
        SchoolTestSupport.signIn(server, server.state.addUser("13700137013", "reader", "abc12345"));
        // The store persists between tests, so it is emptied here after sign-in and before any
        // push arrives.
        NoticeManager.getInstance().getJpushMessageEntityDao2(app).deleteAll();
    }

    @After
    public void stop() {
        // The user centre registers on EventBus until destroyed; left alive it would take later tests' login events.
        if (host != null) host.pause().stop().destroy();
        server.stop();
    }

    /** What the push SDK hands the app's manifest receiver (JPushReceiver) when a notice arrives. */
    private void pushArrives(int id, String title, int type, long endTime) {
        // The server row carries the same id and endTime as the push, so the page's validity query
        // reports this notice as valid until a test removes the row.
        server.state.table("extras.notices").add(new LinkedHashMap<>(Map.of("id", id, "endTime", endTime)));
        // The title is spliced into the JSON unescaped, so titles passed here must contain no
        // quote or backslash. Type is sent as a quoted string, while id and endTime are sent as
        // numbers.
        String extra = "{\"id\":" + id + ",\"sku\":1,\"title\":\"" + title + "\",\"type\":\"" + type
                + "\",\"content\":\"\",\"image\":\"\",\"endTime\":" + endTime + "}";
        // setPackage makes the broadcast explicit to this app, so the receiver declared in its
        // manifest gets it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", id).putExtra("cn.jpush.android.EXTRA", extra));
        // Idling runs the receiver's work queued on the main looper, so the notice is stored
        // before the caller opens the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user centre's "消息通知" entry (SchUserFragment), as the user taps it. */
    private AdNotifyActivity openNotices() throws Exception {
        // A plain host activity carries the fragment; its instance is kept in host so stop can
        // destroy it.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SchUserFragment userCentre = new SchUserFragment();
        // commitNow attaches the fragment synchronously, so onItemClick can start an activity
        // straight away.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, userCentre).commitNow();
        userCentre.onItemClick(0, "消息通知");
        // Robolectric records the started activity instead of launching it, so the page is built
        // from the captured intent.
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        AdNotifyActivity page = Robolectric.buildActivity(AdNotifyActivity.class, opened).setup().get();
        awaitValidIds(page);
        return page;
    }

    /** Waits for the page's answer from the back end on which listed notices are still valid (asked only when it lists some). */
    public static void awaitValidIds(AdNotifyActivity page) throws Exception {
        // With an empty store the page never asks, so validIds would stay null and the wait below
        // would time out.
        if (NoticeManager.getInstance().getJpushMessageEntityDao2(page).count() == 0) return;
        // The field is private and read by reflection; renaming it in AdNotifyActivity breaks this
        // helper.
        Field validIds = AdNotifyActivity.class.getDeclaredField("validIds");
        validIds.setAccessible(true);
        // Polls up to 100 times at 50 ms (about 5 s). Idling each time lets the response callback
        // posted to the main looper run and set the field.
        for (int i = 0; i < 100 && validIds.get(page) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(validIds.get(page) != null);
    }

    private static View row(AdNotifyActivity page, int position) {
        ListView list = page.findViewById(R.id.lv_tab);
        // The row is built directly from the adapter with no recycled view, so clicks reach the
        // listeners the adapter sets on that view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown, and the plain toast text when the toast has no
        // custom view.
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        // Otherwise the app's custom toast layout is shown, and its text is read from tv_toast.
        return ((TextView) toast.getView().findViewById(com.evdanix.tool_core.R.id.tv_toast)).getText().toString();
    }

    private static TextView textView(View root, String text) {
        // Depth-first search that returns the first TextView whose text matches exactly;
        // contentEquals also accepts styled CharSequence text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static DialogFragment dialog(FragmentActivity page) {
        // Returns the first DialogFragment in the manager, or null once a dismissed dialog has
        // been removed.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) return (DialogFragment) fragment;
        }
        return null;
    }

    @Test
    public void aPushedNoticeIsListedAndOpensItsMessagePageThroughTheNoticeReceiver() throws Exception {
        // The end time is one day (86,400,000 ms) ahead, so the notice has not expired by its own
        // end time either.
        pushArrives(21, "Exam hall changed", 1, System.currentTimeMillis() + 86_400_000L);
        AdNotifyActivity page = openNotices();
        View row = row(page, 0);
        assertEquals("Exam hall changed", ((TextView) row.findViewById(R.id.tv_msgtitle)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message page is started from the application context, so it is read from the
        // application's shadow, not the page's.
        Intent message = shadowOf(app).getNextStartedActivity();
        assertEquals(WebMessageShowActivity.class.getName(), message.getComponent().getClassName());
        // The notice id 21 from the push reaches the message page as htmlID.
        assertEquals(21, message.getIntExtra("htmlID", 0));
        assertEquals("Exam hall changed", message.getStringExtra("title"));
    }

    @Test
    public void aPushedMessageDialogShowsItsImageAndATapOnItHandsTheMessageOn() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JpushMessageEntity message = new JpushMessageEntity();
        message.setTitle("Exam hall changed");
        // A one-element array lets the lambda record the tapped entity, since a lambda cannot
        // assign a local variable.
        JpushMessageEntity[] tapped = new JpushMessageEntity[1];
        new JpushMessageDialog().setMessage(Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888), message, (view, entity) -> tapped[0] = entity)
                .show(page.getSupportFragmentManager(), "jpush_message");
        shadowOf(Looper.getMainLooper()).idle();

        // The image view is looked up in the dialog's own view, which exists only after the show
        // transaction ran on the idled looper.
        ImageView image = dialog(page).getView().findViewById(R.id.dv_message);
        assertTrue(image.getDrawable() != null);
        OnScreen.tap(image);
        assertSame(message, tapped[0]);
        // The tap also dismisses the dialog, so no DialogFragment remains.
        assertEquals(null, dialog(page));
    }

    @Test
    public void aNoticeTheServerNoLongerHoldsValidSaysItHasExpired() throws Exception {
        pushArrives(22, "Still valid", 1, System.currentTimeMillis() + 86_400_000L);
        pushArrives(23, "Withdrawn", 1, System.currentTimeMillis() + 86_400_000L);
        // Only 23 is removed on the server. Both notices stay stored locally with a future end
        // time, so only the server's answer marks 23 as expired.
        server.state.table("extras.notices").removeIf(n -> n.get("id").equals(23));
        AdNotifyActivity page = openNotices();
        ListView list = page.findViewById(R.id.lv_tab);
        // List order is not assumed: if row 0 shows "Withdrawn" its index is 0, otherwise 1.
        int withdrawn = "Withdrawn".contentEquals(((TextView) row(page, 0).findViewById(R.id.tv_msgtitle)).getText()) ? 0 : 1;
        assertEquals(2, list.getAdapter().getCount());

        row(page, withdrawn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消息已过期", lastToast());
        // An expired notice opens nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clearingTheNoticesAsksFirstThenEmptiesTheStoreAndThePage() throws Exception {
        pushArrives(24, "Old notice", 1, System.currentTimeMillis() + 86_400_000L);
        AdNotifyActivity page = openNotices();

        ((View) ((TitleView) page.findViewById(R.id.ad_notify_titleview)).getRightImg().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = dialog(page);
        View askView = ask.getView();
        assertEquals("是否清空所有通知", ((TextView) askView.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(OnScreen.find(askView, "取消") != null);
        OnScreen.tap(askView, "确定");

        // The asserts run without idling, so the confirm tap must clear the store synchronously.
        assertEquals(0, NoticeManager.getInstance().getJpushMessageEntityDao2(app).count());
        assertEquals(View.GONE, page.findViewById(R.id.lv_tab).getVisibility());
        // The empty tip is searched for in the whole window, since its view id is not used here.
        assertTrue(textView(page.getWindow().getDecorView(), page.getString(R.string.notice_empty_tip)) != null);
    }

    @Test
    public void withNoNoticesClearingOnlySaysThereIsNothingToClear() throws Exception {
        // Nothing was pushed, so openNotices returns without waiting for valid ids.
        AdNotifyActivity page = openNotices();
        ((View) ((TitleView) page.findViewById(R.id.ad_notify_titleview)).getRightImg().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing to clear, no confirmation dialog is shown; a toast appears instead.
        assertEquals(null, dialog(page));
        assertEquals(page.getString(R.string.notice_clear_tip), lastToast());
    }

    @Test
    public void withNoValidIdsFromTheServerANoticePastItsOwnEndTimeSaysItHasExpiredAndIsMarkedSeen() throws Exception {
        // The end time is 1000 ms before ServerTime's current time, so the notice has already
        // passed its own end time.
        pushArrives(25, "Past notice", 1, ServerTime.getCurrentTime() - 1000);
        // Emptying the table leaves the server with no valid ids, so the outcome rests on the
        // notice's own end time.
        server.state.table("extras.notices").clear();
        AdNotifyActivity page = openNotices();

        row(page, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消息已过期", lastToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // Opening an expired notice still marks it as seen in the store.
        assertTrue(NoticeManager.getInstance().loadMessage(app, 25L).getIsShow());
    }
}
