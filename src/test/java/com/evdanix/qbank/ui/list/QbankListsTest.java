package com.evdanix.qbank.ui.list;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The practice lists the app opens through QbankTransferHelper: chapters, a chapter's papers, past exam papers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QbankListsTest extends QbankTestSupport {
    @Before
    public void setUp() {
        chooseSubject(11);
    }

    @Test
    public void chapterPracticeListsTheSubjectsChaptersAndOpensAPaperForAnswering() throws Exception {
        QbankTransferHelper.goChapter(host());
        idle();
        View screen = open(QbankPSCListActivity.class).getWindow().getDecorView();
        waitSeen(screen, "第10章");
        OnScreen.tap(screen, "第10章");
        waitSeen(screen, "第一章 章节练习");
        OnScreen.tap(screen, "开始练习");

        assertEquals("1", started(QbankAnswerActivity.class).getStringExtra("QBANK_ID"));
    }

    @Test
    public void aChaptersPaperHandedInShowsItsRateAndOpensItsReport() throws Exception {
        handedIn(server, "up7", 1L, 101L, true, 102L, true, 103L, false);
        QbankTransferHelper.goLv2Chapter(host(), 10L);
        idle();
        View screen = open(QbankLv2ChapterActivity.class).getWindow().getDecorView();
        waitSeen(screen, "查看报告");
        assertEquals(true, OnScreen.find(screen, "66.67") != null);
        OnScreen.tap(screen, "查看报告");

        assertEquals("up7", started(QbankPractiseReportActivity.class).getStringExtra("QBANK_USERPAPERNUMBER"));
    }

    @Test
    public void pastExamPapersListTheSubjectsAndOpenOneAtItsTypeIntroduction() throws Exception {
        QbankTransferHelper.goHistory(host());
        idle();
        QbankHistoryActivity history = open(QbankHistoryActivity.class);
        View screen = history.getWindow().getDecorView();
        waitSeen(screen, "2023年真题");
        assertEquals(null, OnScreen.find(screen, "押题卷一"));
        OnScreen.tap(screen, history.getString(com.evdanix.qbank.R.string.qbank_list_startnew));

        assertEquals("2", started(QbankTypeIntroductionActivity.class).getStringExtra("QBANK_ID"));
    }
}
