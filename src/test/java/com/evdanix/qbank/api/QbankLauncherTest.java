/*
 * Each case builds a QbankLauncher on the test application with a source and a state, sets extras
 * through chained setters, and calls launch. The result is read from the shadow application:
 * either the next started activity's class and extras, or, when the launcher refuses, no started
 * activity and the latest toast's text.
 */
package com.evdanix.qbank.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Which screen the launcher opens for a paper's source and state, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class QbankLauncherTest {
    /**
     * Launches go through the application, so started intents are recorded on its shadow, which
     * every case reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aHandedInChapterPaperOpensItsReport() {
        new QbankLauncher(app, 2, 100).setQbankId("up7").launch();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), report.getComponent().getClassName());
        // The qbank id set above comes back as the report's user-paper extra, and the state passed
        // in comes back as QBANK_PAPER_STATE.
        assertEquals("up7", report.getStringExtra("QBANK_USERPAPERNUMBER"));
        assertEquals(100, report.getIntExtra("QBANK_PAPER_STATE", 0));
    }

    @Test
    public void aReportAskedForWithoutItsUserPaperStartsThePaperAnew() {
        // Only a paper id is set, no qbank id, so the launcher cannot open a report.
        new QbankLauncher(app, 3, 100).setPaperId("5").launch();
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankTypeIntroductionActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("5", intro.getStringExtra("QBANK_ID"));
        // The default of 0 matches neither -1 nor 100, so a missing extra fails this check; the
        // state is -1 rather than the 100 passed in.
        assertEquals(-1, intro.getIntExtra("QBANK_PAPER_STATE", 0));
    }

    @Test
    public void aWrongAnalysisOpensTheAnswerScreenInsteadOfTheReport() {
        // This is the first case's call plus a wrong-analysis type, which switches the target to
        // the answer screen.
        new QbankLauncher(app, 2, 100).setQbankId("up7").setWrongAnalysisType(2).launch();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(answer.getBooleanExtra("QBANK_WRONG_ANALYSIS", false));
    }

    @Test
    public void aMockContestWithoutItsEndTimeOpensNothing() {
        new QbankLauncher(app, 9, -1).setPaperId("5").setMockType(1).setClassifyId("3").setExamId(8).launch();
        // A null next activity means launch started nothing; the toast names the missing end time
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("模考大赛,examGameEndTime不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongListWithoutItsListTypeOpensNothing() {
        // No list type is set here, which is what the launcher refuses.
        new QbankLauncher(app, -100, -1).setPaperId("11").setPointId(4).launch();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("收藏错题,type不能为空", ShadowToast.getTextOfLatestToast());
    }
}
