package com.evdanix.opencourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdanix.app.duiacommon.bean.PubicClassBean;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.video.VideoTestSupport;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import server.State;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenCourseDetailActivityTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86_400_000L;
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The signed-in user, whose id is checked against the stored subscription.
     */
    private State.User user;

    @Before
    public void startApp() throws Exception {
        server = VideoTestSupport.start();
        user = VideoTestSupport.signIn(server, "13700137021", "viewer");
    }

    @After
    public void stop() {
        // A user VideoTestSupport.signIn left stays in LoginUserInfoHelper's singleton: the next test starts signed out.
        LoginUserInfoHelper.getInstance().clearUserInfo();
        server.stop();
    }

    /**
     * Adds the row to "opencourse.courses" and builds a bean with the same fields. All courses
     * share teacher "77", so they count as the same teacher's courses.
     */
    private PubicClassBean course(int id, String title, int states, long startDate) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("title", title);
        row.put("startDate", startDate);
        row.put("startTime", "19:30");
        row.put("endTime", "21:00");
        row.put("states", states);
        row.put("authorityUserId", "77");
        row.put("nickName", "Teacher Lin");
        row.put("introduct", "Ten years of exam coaching");
        server.state.table("opencourse.courses").add(row);
        PubicClassBean bean = new PubicClassBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setStates(states);
        bean.setStartDate(startDate);
        bean.setStartTime("19:30");
        bean.setEndTime("21:00");
        bean.setAuthorityUserId("77");
        bean.fromItem = -1;
        return bean;
    }

    /** What LivingFragment.onItemClick does for a public class row from the list (fromItem -1). */
    private OpenCourseDetailActivity open(PubicClassBean bean) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The bean travels as JSON in the "open_course" extra, with request code 0x1b.
        list.startActivityForResult(new Intent(list, OpenCourseDetailActivity.class).putExtra("open_course", new Gson().toJson(bean)), 0x1b);
        // The captured started intent is used to build the detail page, since Robolectric does not
        // launch it.
        return Robolectric.buildActivity(OpenCourseDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 100 times at 50 ms (about 5 s), idling the main looper each time, then fails if
     * the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void subscribingToAnUpcomingCourseShowsItSubscribedAndTheBackEndCountsIt() throws Exception {
        // Two finished courses of the same teacher, three days and one day ago, for the page's
        // list of past courses.
        course(11, "Past one", 2, System.currentTimeMillis() - 3 * DAY);
        course(12, "Past two", 2, System.currentTimeMillis() - DAY);
        PubicClassBean upcoming = course(13, "Tax law in an hour", 0, System.currentTimeMillis() + 2 * DAY);
        OpenCourseDetailActivity page = open(upcoming);
        await(() -> "Tax law in an hour".equals(text(page, R.id.oci_tv_info_title)));
        assertEquals("Teacher Lin", text(page, R.id.oci_tv_teacher_name));
        // No subscriptions exist before the tap.
        assertEquals("预约人数：0", text(page, R.id.oci_tv_subscribe_num));
        // The finished courses of the same teacher, latest first.
        assertEquals("Past two", text(page, R.id.oci_tv_last_name_first));
        assertEquals("Past one", text(page, R.id.oci_tv_last_name_second));
        // Only two past courses exist, so the third slot is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.oci_tv_last_name_three).getVisibility());

        OnScreen.tap(page.findViewById(R.id.oci_sdv_bt));
        await(() -> "已预约".equals(text(page, R.id.oci_tv_bt)));
        assertEquals("预约人数：1", text(page, R.id.oci_tv_subscribe_num));
        // The subscription row stores the signed-in user's id and course 13.
        Map<String, Object> row = server.state.table("opencourse.subscriptions").get(0);
        assertEquals(user.id, ((Number) row.get("userId")).longValue());
        assertEquals(13, row.get("liveCourseId"));
    }

    @Test
    public void aCourseTheBackEndDoesNotKnowShowsTheRetryMessage() throws Exception {
        PubicClassBean gone = new PubicClassBean();
        gone.setId(99);
        // Id 99 is not in the server table, so the first load fails and the page shows the retry
        // message.
        gone.fromItem = -1;
        OpenCourseDetailActivity page = open(gone);
        View state = page.findViewById(R.id.oci_state_layout);
        await(() -> findText(state, "加载失败，点击重试"));
        // The course is added only after the failure, so the retry must fetch it again to show the
        // title.
        course(99, "Back again", 1, System.currentTimeMillis());
        assertTrue(clickText(state, "加载失败，点击重试"));
        await(() -> "Back again".equals(text(page, R.id.oci_tv_info_title)));
    }

    private static boolean findText(View view, String wanted) {
        return find(view, wanted) != null;
    }

    private static boolean clickText(View view, String wanted) {
        View found = find(view, wanted);
        return found != null && found.performClick();
    }

    private static View find(View view, String wanted) {
        // Only visible TextViews match, so a hidden retry message is not found or clicked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && wanted.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }
}
