/*
 * Drives a race's mock exam under Robolectric against the StubServer papers and the local exam
 * store: a paper is opened from a race detail, answered and handed in, and the intent that starts
 * the grade screen carries the ExamResult the tests check. The history test then opens the exam
 * page again to list the kept results, reopens a handed-in paper's grade screen and its review,
 * and reads the saved answer from ExamLocalStore. The other tests cover a paper whose time runs
 * out, the second race's paper, the model's mapping of a confirmation question, and a paper
 * emptied in the StubServer data and restored in finally.
 */
package com.galmetra.android.defaults.activity.race.ui;

import static app.exam.StartLogin.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.race.model.RaceSimulatedModel;
import com.galmetra.android.guard.ems.domain.ExamResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.exam.StartLogin;
import stub.server.StubServer;
import exam.local.ExamLocalStore;

/**
 * A race's mock exam, opened from its detail: the exam's page, its paper from the server stand-in,
 * one question answered right and the paper handed in; the grade screen shows the mark, and the
 * exam's history (kept by the server) lists the results best first. The second race's mock exam has
 * its own paper, graded from its answers too.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceExamTest {

    /**
     * Gives fromTile the started app it needs for the second race; the other tests reach their
     * race through a push instead.
     */
    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /**
     * Opens the pushed race ex1's detail afresh on each call and taps its mock self-test entry.
     */
    private static RaceSimulatedMainActivity examPage() throws Exception {
        return tap(RaceDetailActivityTest.opened(), R.id.race_detail_simulated_self_test, RaceSimulatedMainActivity.class);
    }

    @Test
    public void aHandedInExamIsGradedKeptInTheHistoryAndItsAnswersShownAgain() throws Exception {
        RaceSimulatedMainActivity examPage = examPage();
        RaceSimulatedExamActivity paper = tap(examPage, R.id.race_simulated_enter_test_btn, RaceSimulatedExamActivity.class);
        StartLogin.answerAndHandIn(paper);
        // Hand-in starts the grade screen asynchronously, so the test waits for its intent before
        // reading it.
        AppStart.waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);
        Intent grade = shadowOf(paper).getNextStartedActivity();
        assertEquals(RaceGradeMainActivity.class.getName(), grade.getComponent().getClassName());
        ExamResult result = (ExamResult) grade.getSerializableExtra(RaceGradeMainActivity.EXAM_RESULT);
        // Only the first question is answered right, worth 40 of the paper's 100.
        assertEquals(40.0, result.getMark(), 0.001);
        assertEquals(100.0, result.getTotalScore(), 0.001);
        RaceGradeMainActivity graded = Robolectric.buildActivity(RaceGradeMainActivity.class, grade).setup().get();
        // the dial of a failed exam is drawn red
        int[] arc = new int[1];
        // Draws the dial into a Canvas whose drawArc keeps the colour of the first arc drawn with
        // a non-zero colour; arcs drawn after that are ignored.
        graded.findViewById(R.id.race_exam_grade_view).draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arc[0] = arc[0] == 0 ? paint.getColor() : arc[0];
            }
        });
        // A mark of 40 fails, so the dial's colour must have more red than green.
        assertTrue(Color.red(arc[0]) > Color.green(arc[0]));

        // The history is opened from a new exam page, so its list includes the result just handed
        // in.
        HistoryExamMainActivity history = tap(examPage(), R.id.race_simulated_look_history_btn, HistoryExamMainActivity.class);
        @SuppressWarnings("unchecked")
        List<ExamResult> results = (List<ExamResult>) history.getIntent().getSerializableExtra("exam_result");
        // Three results, best first: 86, then 58, then the new 40, which is not passed.
        assertEquals(3, results.size());
        assertEquals(86.0, results.get(0).getMark(), 0.001);
        assertEquals(40.0, results.get(2).getMark(), 0.001);
        assertTrue(!results.get(2).getPass());

        // the handed-in paper looked at again from its row of the history: the answers come back from the server
        ListView rows = history.findViewById(R.id.race_look_history_list_view);
        // Lays the list out so that its rows exist as children for getChildAt.
        StartLogin.layOut(rows);
        // the result of 58 out of 100 shows 58
        assertEquals("58", ((TextView) rows.getChildAt(1).findViewById(R.id.race_history_item_socre_text)).getText().toString());
        // a failed result's row shows the not-passed colour
        int failed = ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor();
        assertTrue(Color.red(failed) > Color.green(failed));
        // Clicking the third row, the 40 result, starts its grade screen, whose review layout then
        // starts the paper again.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent opened = shadowOf(history).getNextStartedActivity();
        RaceGradeMainActivity again = Robolectric.buildActivity(RaceGradeMainActivity.class, opened).setup().get();
        again.findViewById(R.id.race_look_grade_main_review_exam_layout).performClick();
        AppStart.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(RaceSimulatedExamActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The answer given to question q1 of exam e1 is kept with its score of 40.
        ExamResultDetail q1 = ExamLocalStore.queryExamResultDetail("e1", "q1");
        assertEquals("q1A", q1.getItemUserAnswer());
        assertEquals(40.0, q1.getItemScore(), 0.001);
    }

    @Test
    public void theSecondRacesMockExamIsGradedFromItsAnswers() throws Exception {
        // Opens the second race in the exercise centre list, whose first category is 配电运维.
        RaceDetailActivity detail = RaceDetailActivityTest.fromTile(start, 1, "配电运维");
        RaceSimulatedMainActivity examPage = tap(detail, R.id.race_detail_simulated_self_test, RaceSimulatedMainActivity.class);
        RaceSimulatedExamActivity paper = tap(examPage, R.id.race_simulated_enter_test_btn, RaceSimulatedExamActivity.class);
        // Answering q5A gives 50, so this paper is graded from its own answers and not from the
        // first race's paper.
        StartLogin.answerAndHandIn(paper, "q5A");
        AppStart.waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);
        ExamResult result = (ExamResult) shadowOf(paper).getNextStartedActivity().getSerializableExtra(RaceGradeMainActivity.EXAM_RESULT);
        assertEquals(50.0, result.getMark(), 0.001);
    }

    @Test
    public void aPaperWhoseTimeRunsOutHandsInTheAnswerShown() throws Exception {
        RaceSimulatedExamActivity paper = tap(examPage(), R.id.race_simulated_enter_test_btn, RaceSimulatedExamActivity.class);
        View screen = paper.getWindow().getDecorView();
        // The answer option is found by its tag; each poll lays the screen out again so the views
        // of the loaded paper can be found.
        AppStart.waitFor(() -> {
            StartLogin.layOut(screen);
            return screen.findViewWithTag("q1A") != null;
        });
        screen.findViewWithTag("q1A").performClick();
        // the hour of the exam goes by on the first question
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        // No hand-in is tapped: the paper hands itself in once the time runs out, and the chosen
        // q1A still earns 40.
        AppStart.waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);
        ExamResult result = (ExamResult) shadowOf(paper).getNextStartedActivity().getSerializableExtra(RaceGradeMainActivity.EXAM_RESULT);
        assertEquals(40.0, result.getMark(), 0.001);
    }

    @Test
    public void aPaperWithAConfirmationQuestionWhoseAnswerIsNoLoads() {
        // A question of type ASCERTAIN whose correct answer is "0" is mapped by getExamItemLists
        // to the answer text "false".
        ExamItem item = new ExamItem();
        item.setItemId("q9");
        item.setItemType("ASCERTAIN");
        item.setCorrectAnswer("0");
        ExamPaperItemRel rel = new ExamPaperItemRel();
        rel.setOpenExamItem(item);
        List<ExamItem> items = RaceSimulatedModel.getExamItemLists(Collections.singletonList(rel), "r9");
        assertEquals("false", items.get(0).getAnswer());
    }

    @Test
    public void aMockExamWhosePaperHasNoQuestionsYetSaysSo() throws Exception {
        // Empties paper p1's items in the StubServer data, keeping the original array to put back
        // in finally so that later tests still get the questions.
        JsonObject paper = StubServer.data("exams").getAsJsonObject("papers").getAsJsonObject("p1");
        JsonArray items = paper.getAsJsonArray("items");
        paper.add("items", new JsonArray());
        try {
            RaceSimulatedMainActivity examPage = examPage();
            // Tapping enter with no questions must show the 试题列表为空 toast and start no paper
            // activity.
            examPage.findViewById(R.id.race_simulated_enter_test_btn).performClick();
            AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("试题列表为空", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(examPage).getNextStartedActivity());
        } finally {
            paper.add("items", items);
        }
    }
}
