package com.evdanix.app.net.school.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.qbank.QbankTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SchDayTrainingActivityTest extends SchoolTestSupport.SignedIn {

    /** The day's practice from the back end: tasks it marks reached (2) are left out; the answer task opens the question bank. */
    @Test
    public void theDayListsTheOpenTasksAndTheAnswerTaskOpensTheQuestionBank() throws Exception {
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("userId", user.id);
        day.put("sku", SchoolTestSupport.SKU);
        day.put("gkkStatus", 2);
        day.put("tikuStatus", 0);
        day.put("tikuNum", 35);
        day.put("videoStatus", 1);
        day.put("topicStatus", 2);
        server.state.table("school.practice").add(day);

        // Nothing in the app opens this screen (no route or start names it): it is built as the system would.
        SchDayTrainingActivity screen = build(SchDayTrainingActivity.class, null);
        RecyclerView rows = screen.findViewById(R.id.sch_training_recy);
        // answer, listen, and the recommendation that always comes last
        await(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("2/4", ((TextView) screen.findViewById(R.id.sch_training_tv_ratio)).getText().toString());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View answer = rows.getChildAt(0);
        assertEquals("去答题", ((TextView) answer.findViewById(R.id.sch_training_item_title)).getText().toString());
        assertEquals("35人 已完成", ((TextView) answer.findViewById(R.id.sch_training_item_people)).getText().toString());

        // Screens earlier tests left started through the question bank's held application.
        while (QbankTestSupport.nextStarted() != null) ;
        answer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = QbankTestSupport.nextStarted();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().matches("com\\.evdanix\\.qbank\\..*(QbankHomeActivity|QBankHomeSelectSubjectActivity)"));
    }
}
