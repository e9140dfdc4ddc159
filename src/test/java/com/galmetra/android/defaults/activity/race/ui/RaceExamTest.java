package com.galmetra.android.defaults.activity.race.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.guard.ems.domain.ExamResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.exam.StartLogin;
import exam.local.ExamLocalStore;
import stub.server.StubServer;

/**
 * A race's mock exam, opened from its detail: the exam's page, its paper from the server stand-in,
 * one question answered right and the paper handed in; the grade screen shows the mark, and the
 * exam's history (kept by the server) lists the new result first.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceExamTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartLogin.startAndLogin();
    }

    @After
    public void tearDown() {
        StartLogin.stop(server);
        DaoSessionUtil.releaseDaoSession();
    }

    private static <T extends Activity> T tap(Activity page, int button, Class<T> next) throws Exception {
        page.findViewById(button).performClick();
        StartLogin.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(next.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(next, opened).setup().get();
    }

    private static RaceSimulatedMainActivity examPage() throws Exception {
        RaceDetailActivity detail = RaceDetailActivityTest.pushed("ex1");
        TextView category = detail.findViewById(R.id.race_detail_classification_btn);
        StartLogin.waitFor(() -> "安规题库".contentEquals(category.getText()));
        return tap(detail, R.id.race_detail_simulated_self_test, RaceSimulatedMainActivity.class);
    }

    @Test
    public void aHandedInExamIsGradedKeptInTheHistoryAndItsAnswersShownAgain() throws Exception {
        RaceSimulatedMainActivity examPage = examPage();
        RaceSimulatedExamActivity paper = tap(examPage, R.id.race_simulated_enter_test_btn, RaceSimulatedExamActivity.class);
        View screen = paper.getWindow().getDecorView();
        StartLogin.waitFor(() -> {
            StartLogin.layOut(screen);
            return screen.findViewWithTag("q1A") != null;
        });
        // the clock shows the time left as hours, minutes and seconds, each in its own field
        TextView hours = paper.findViewById(R.id.exam_paper_clock_time_hour);
        StartLogin.waitFor(() -> hours.getText().length() > 0);
        assertTrue(hours.getText().toString().matches("\\d{2}"));
        assertTrue(((TextView) paper.findViewById(R.id.exam_paper_clock_time_second)).getText().toString().matches("\\d{2}"));
        screen.findViewWithTag("q1A").performClick();

        paper.findViewById(R.id.exam_paper_submit_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.flat_dialog_ok_btn).performClick();
        StartLogin.waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);
        Intent grade = shadowOf(paper).getNextStartedActivity();
        assertEquals(RaceGradeMainActivity.class.getName(), grade.getComponent().getClassName());
        ExamResult result = (ExamResult) grade.getSerializableExtra(RaceGradeMainActivity.EXAM_RESULT);
        assertEquals(40.0, result.getMark(), 0.001);
        assertEquals(100.0, result.getTotalScore(), 0.001);
        Robolectric.buildActivity(RaceGradeMainActivity.class, grade).setup();

        HistoryExamMainActivity history = tap(examPage(), R.id.race_simulated_look_history_btn, HistoryExamMainActivity.class);
        @SuppressWarnings("unchecked")
        List<ExamResult> results = (List<ExamResult>) history.getIntent().getSerializableExtra("exam_result");
        assertEquals(3, results.size());
        assertEquals(40.0, results.get(0).getMark(), 0.001);
        assertTrue(!results.get(0).getPass());

        // the handed-in paper looked at again from its row of the history: the answers come back from the server
        ListView rows = history.findViewById(R.id.race_look_history_list_view);
        StartLogin.layOut(rows);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent opened = shadowOf(history).getNextStartedActivity();
        RaceGradeMainActivity again = Robolectric.buildActivity(RaceGradeMainActivity.class, opened).setup().get();
        again.findViewById(R.id.race_look_grade_main_review_exam_layout).performClick();
        StartLogin.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(RaceSimulatedExamActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        ExamResultDetail q1 = ExamLocalStore.queryExamResultDetail("e1", "q1");
        assertEquals("q1A", q1.getItemUserAnswer());
        assertEquals(40.0, q1.getItemScore(), 0.001);
    }
}
