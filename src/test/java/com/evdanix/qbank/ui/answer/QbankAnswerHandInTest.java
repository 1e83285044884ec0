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
import com.evdanix.qbank.api.QbankLauncher;
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel;
import com.evdanix.qbank.QbankTestSupport;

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
    public void aPaperWithTwoRightAnswersAndOneWrongReportsTwoOfThreeAndTheWrongOneGoesToTheWrongSet() throws Exception {
        // The chapter list opens a paper not begun yet through the launcher.
        new QbankLauncher(app, 2, -1).setPaperId("1").launch();
        Intent answering = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), answering.getComponent().getClassName());
        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, answering).setup().get();
        waitFor(() -> activity.mViewModel.getPaperLoaded());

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

        // The wrong set's view model, as its list page loads it, now holds the one answered wrong.
        QbankWrongTopicSetViewModel wrongSet = new QbankWrongTopicSetViewModel();
        wrongSet.loadCtPage(0L, 1, 10, 0, new HashMap<>());
        waitFor(() -> wrongSet.getCtPage().getValue() != null);
        WrongTopicNewsetEntity page = wrongSet.getCtPage().getValue();
        assertEquals(1, page.getTitleCount());
        assertEquals(103L, page.getTitles().get(0).getTitleId());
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
