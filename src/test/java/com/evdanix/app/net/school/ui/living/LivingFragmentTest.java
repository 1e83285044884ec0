package com.evdanix.app.net.school.ui.living;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LivingFragmentTest extends SchoolTestSupport.SignedIn {

    /**
     * In these tests, states 1 shows as 直播中 and 0 as 预约. startDate is local midnight inDays from
     * today, in epoch milliseconds: inDays 1 gives tomorrow at 00:00.
     */
    private void course(int id, String title, int inDays, int states) {
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", id);
        course.put("skuId", SchoolTestSupport.SKU);
        course.put("title", title);
        course.put("nickName", "王老师");
        course.put("startDate", LocalDate.now().plusDays(inDays).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        course.put("startTime", "19:00");
        course.put("endTime", "20:00");
        course.put("states", states);
        server.state.table("opencourse.courses").add(course);
    }

    private RecyclerView openList() throws Exception {
        ARouter.getInstance().build("/sch/living/SchLivingActivity").navigation();
        SchLivingActivity living = opened(SchLivingActivity.class);
        RecyclerView rows = living.findViewById(R.id.ssx_rv_living);
        // a date row before each day's classes
        await(() -> rows.getAdapter().getItemCount() == 4);
        View content = living.findViewById(android.R.id.content);
        // A fixed phone-sized measure and layout makes the RecyclerView lay out its rows. Without
        // it, findViewHolderForAdapterPosition can return null and text() would fail.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        return rows;
    }

    /**
     * Only rows already laid out by openList can be read this way.
     */
    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The live-class route shows the back end's classes of the subject, today's live one first. */
    @Test
    public void theListShowsTheSubjectsLiveClasses() throws Exception {
        course(501, "今日直播课", 0, 1);
        course(502, "明日公开课", 1, 0);
        RecyclerView rows = openList();
        assertEquals("今日直播课", text(rows, 1, R.id.sch_item_living_title));
        assertEquals("王老师", text(rows, 1, R.id.sch_item_living_teacher));
        assertEquals("直播中", text(rows, 1, R.id.sch_item_living_state));
        assertEquals("明日公开课", text(rows, 3, R.id.sch_item_living_title));
        assertEquals("预约", text(rows, 3, R.id.sch_item_living_state));
    }

    /** A tap on a class yet to start books it: the row shows it booked and the back end counts the user. */
    @Test
    public void aTapBooksAClassYetToStart() throws Exception {
        course(501, "今日直播课", 0, 1);
        course(502, "明日公开课", 1, 0);
        RecyclerView rows = openList();
        // Position 3 is tomorrow's class, the one that has not started and so can be booked.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row shows the booking once the main looper has run. The back end is only checked
        // after that, by waiting.
        assertEquals("已预约", text(rows, 3, R.id.sch_item_living_state));
        assertEquals("1人已预约", text(rows, 3, R.id.sch_item_living_subscribe));
        // The request runs off the main thread, so the table is polled rather than read at once.
        await(() -> server.state.table("opencourse.subscriptions").size() == 1);
        assertEquals(user.id, ((Number) server.state.table("opencourse.subscriptions").get(0).get("userId")).longValue());
    }
}
