package com.evdanix.qbank.ui.list;

import static com.evdanix.qbank.QbankTestSupport.handedIn;
import static com.evdanix.qbank.QbankTestSupport.host;
import static com.evdanix.qbank.QbankTestSupport.idle;
import static com.evdanix.qbank.QbankTestSupport.open;
import static com.evdanix.qbank.QbankTestSupport.nextStarted;
import static com.evdanix.qbank.QbankTestSupport.shown;
import static com.evdanix.qbank.QbankTestSupport.tap;
import static com.evdanix.qbank.QbankTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.evdanix.qbank.QbankTestSupport;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The practice lists the app opens through QbankTransferHelper: chapters, a chapter's papers, past exam papers. */
@RunWith(RobolectricTestRunner.class)
public class QbankListsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = QbankTestSupport.start();
        QbankSettings.INSTANCE.setStoredLong(11);
        QbankTransferHelper.initQBank();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chapterPracticeListsTheSubjectsChaptersAndOpensAPaperForAnswering() throws Exception {
        QbankTransferHelper.goChapter(host());
        idle();
        Activity screen = open(QbankPSCListActivity.class);
        waitFor(() -> shown(screen, "第10章"));
        tap(screen, "第10章");
        waitFor(() -> shown(screen, "第一章 章节练习"));
        tap(screen, "开始练习");

        Intent answering = nextStarted();
        assertEquals(QbankAnswerActivity.class.getName(), answering.getComponent().getClassName());
        assertEquals("1", answering.getStringExtra("QBANK_ID"));
    }

    @Test
    public void aChaptersPaperHandedInShowsItsRateAndOpensItsReport() throws Exception {
        handedIn(server, "up7", 1L, 101L, true, 102L, true, 103L, false);
        QbankTransferHelper.goLv2Chapter(host(), 10L);
        idle();
        Activity screen = open(QbankLv2ChapterActivity.class);
        waitFor(() -> shown(screen, "查看报告"));
        assertEquals(true, shown(screen, "66.67"));
        tap(screen, "查看报告");

        Intent report = nextStarted();
        assertEquals(QbankPractiseReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("up7", report.getStringExtra("QBANK_USERPAPERNUMBER"));
    }

    @Test
    public void pastExamPapersListTheSubjectsAndOpenOneAtItsTypeIntroduction() throws Exception {
        QbankTransferHelper.goHistory(host());
        idle();
        Activity screen = open(QbankHistoryActivity.class);
        waitFor(() -> shown(screen, "2023年真题"));
        assertEquals(false, shown(screen, "押题卷一"));
        tap(screen, "Start");

        Intent intro = nextStarted();
        assertEquals(QbankTypeIntroductionActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("2", intro.getStringExtra("QBANK_ID"));
    }
}
