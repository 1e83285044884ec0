package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QbankAnswerHandInTest extends QbankTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aChaptersPaperHandedInWithTwoOfThreeRightReportsItAmongOthersAndTheChapterListAndWrongSetShowIt() throws Exception {
        // Two other users handed the paper in, with all three right and none.
        handedIn(server, "other1", 1L, 101L, true, 102L, true, 103L, true).put("userId", 9001L);
        handedIn(server, "other2", 1L, 101L, false, 102L, false, 103L, false).put("userId", 9002L);
        QbankAnswerActivity activity = answering();
        // The seeded paper's right answers are A, B, C: the first two are answered right, the third wrong.
        ViewPager pager = activity.findViewById(R.id.qbank_answer_vp_title);
        String[] chosen = {"A", "B", "A"};
        for (int i = 0; i < chosen.length; i++) {
            pager.setCurrentItem(i, false);
            idle();
            chooseOption(pager, chosen[i]);
        }
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        activity.findViewById(R.id.qbank_title_tv_submit).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.qbank_dialog_common_right_tv).performClick();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), report.getComponent().getClassName());
        QbankPractiseReportActivity reportActivity = Robolectric.buildActivity(QbankPractiseReportActivity.class, report).setup().get();
        TextView right = reportActivity.findViewById(R.id.qbank_tv_r_topic_rightnum);
        TextView count = reportActivity.findViewById(R.id.qbank_tv_r_topic_num);
        waitFor(() -> right.getText().length() > 0);
        assertEquals("2", right.getText().toString());
        assertEquals("/3", count.getText().toString());
        String handedInAt = ((TextView) reportActivity.findViewById(R.id.qbank_tv_ptr_time)).getText().toString();
        assertEquals(handedInAt, false, handedInAt.contains("1970-01-01"));
        // The highest rate of the three hand-ins, their average ((100 + 0 + 66.67) / 3), and the share of the others beaten.
        assertEquals("100%", ((TextView) reportActivity.findViewById(R.id.qbank_tv_ptr_maxscore)).getText().toString());
        assertEquals("56%", ((TextView) reportActivity.findViewById(R.id.qbank_tv_ptr_ascore)).getText().toString());
        assertEquals("50%", ((TextView) reportActivity.findViewById(R.id.qbank_tv_ptr_overstudent)).getText().toString());

        // The chapter's list shows the paper handed in, at its rate; the back end keeps one record of it beside the others'.
        QbankTransferHelper.goLv2Chapter(host(), 10L);
        idle();
        QbankLv2ChapterActivity chapter = open(QbankLv2ChapterActivity.class);
        waitFor(() -> shown(chapter, "查看报告"));
        assertEquals(true, shown(chapter, "66.67"));
        assertEquals(3, server.state.table("qbank.records").size());

        // The wrong set, as the app opens it, shows its title and the one answered wrong.
        QbankTransferHelper.toWrongSet(subject());
        QbankWrongTopicSetActivity wrongSet = open(QbankWrongTopicSetActivity.class);
        waitFor(() -> shown(wrongSet, "10 ÷ 2 = ?"));
        assertEquals(true, shown(wrongSet, "错题本"));
    }

    @Test
    public void aQuestionCollectedOnTheAnswerScreenIsInTheCollectedSet() throws Exception {
        QbankAnswerActivity activity = answering();
        activity.findViewById(R.id.qbank_title_iv_collect).performClick();
        waitFor(() -> server.state.table("qbank.collects").size() == 1);

        QbankTransferHelper.toCollectSet(subject());
        QbankCollectSetActivity collected = open(QbankCollectSetActivity.class);
        // The question on its newest page, and its paper with one question on the page by points.
        waitFor(() -> shown(collected, "1 + 1 = ?") && shown(collected, "第一章 章节练习"));
        assertEquals(true, shown(collected, "1道"));
    }

    /** The first chapter's paper of subject 11, opened for answering from its chapter's list. */
    private QbankAnswerActivity answering() throws Exception {
        chooseSubject(11);
        QbankTransferHelper.goLv2Chapter(host(), 10L);
        idle();
        QbankLv2ChapterActivity chapter = open(QbankLv2ChapterActivity.class);
        waitFor(() -> shown(chapter, "开始考试"));
        tap(chapter, "开始考试");
        QbankAnswerActivity activity = open(QbankAnswerActivity.class);
        waitFor(() -> activity.mViewModel.getPaperLoaded());
        return activity;
    }

    /** The extras the app opens the wrong and collected sets of subject 11 with. */
    private static HashMap<String, Object> subject() {
        HashMap<String, Object> open = new HashMap<>();
        open.put("mId", 11);
        open.put("type", 0);
        return open;
    }

    /** Taps the option whose letter is given on the page the pager shows. */
    private static void chooseOption(ViewPager pager, String letter) {
        int index = letter.charAt(0) - 'A';
        layout(pager.getRootView());
        View page = currentPage(pager);
        List<View> onPage = new ArrayList<>();
        collect(page, onPage);
        onPage.get(index).performClick();
        idle();
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) return child;
        }
        return pager.getChildAt(0);
    }

    private static void collect(View view, List<View> found) {
        if (view.getId() == R.id.rl_select_bg) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), found);
        }
    }
}
