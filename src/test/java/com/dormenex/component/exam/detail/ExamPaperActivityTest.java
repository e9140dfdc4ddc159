/*
 * Exercises the PXB exam screens end to end on the pxb_component data of StubServer, which
 * PxbComponentTestRule makes be read afresh from its file before each test. Helpers wait with
 * waitFor until a RecyclerView has rows, follow the intent a tap starts into a newly built
 * ExamPaperActivity, and read a sitting back from the server's examUsers array to check what was
 * handed in. The tests cover handing in, reviewing a taken exam, an expired exam, the answer
 * sheet, the taken list, the timed save and forced hand-in, and a hand-in retried after the server
 * stops.
 */
package com.dormenex.component.exam.detail;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenex.component.PxbComponentTestRule;
import com.dormenex.component.exam.detail.answersheet.ExamAnswerSheetChildAdapter;
import com.dormenex.component.exam.list.ExamListActivity;
import com.dormenex.pxb.component.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stub.server.StubServer;

import static com.dormenex.component.PxbComponentTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamPaperActivityTest {

    /**
     * Its server field is stopped and replaced by the retry test, which reads and reassigns it
     * through this field.
     */
    @Rule
    public PxbComponentTestRule rule = new PxbComponentTestRule();

    /** The exam list's tab (0: to take, 1: taken), once its rows are in. */
    private static RecyclerView examList(ExamListActivity activity, int tab) {
        // The tab number doubles as the fragment's index in the manager's list: 0 holds the exams
        // to take, 1 the taken ones.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = fragment.getView().findViewById(R.id.pxb_recycler_view);
        // getChildCount counts only attached rows, so this returns as soon as the first row is
        // bound; callers needing an exact count wait again.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The question page shown first on the paper screen. */
    private static View firstQuestion(ExamPaperActivity paper) {
        RecyclerView questions = paper.findViewById(R.id.rv_test_question);
        waitFor(() -> questions.getChildCount() > 0);
        // Child 0 is the page in view, so after a jump on the answer sheet the test reads child 0
        // again to see the new page.
        return questions.getChildAt(0);
    }

    /** The paper of the first exam to take, launched from the exam list. */
    private static ExamPaperActivity firstExam() {
        ExamListActivity exams = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        // Taps the launch button of the first row of the to-take tab.
        examList(exams, 0).getChildAt(0).findViewById(R.id.exam_list_bt_launch).performClick();
        // The start may follow a server call, so peek is polled without taking the intent;
        // getNextStartedActivity then takes it, and setup runs the paper through create, start and
        // resume.
        waitFor(() -> shadowOf(exams).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ExamPaperActivity.class, shadowOf(exams).getNextStartedActivity()).setup().get();
    }

    private static JsonObject sittingOf(String examId) {
        // Reads the server's in-memory data, so what the app sent during this test is visible
        // here; the first sitting with the exam id wins.
        for (JsonElement e : StubServer.data("pxb_component").getAsJsonArray("examUsers")) {
            JsonObject sitting = e.getAsJsonObject();
            if (examId.equals(sitting.get("examId").getAsString())) {
                return sitting;
            }
        }
        // Null when no sitting has this exam id.
        return null;
    }

    /** The row of the list with this title, scrolled into view. */
    private static View rowOf(RecyclerView list, String title) {
        // Walks adapter positions rather than children, because a RecyclerView binds holders only
        // for rows in view.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // An effectively final copy of i for the lambda to capture.
            int position = i;
            // findViewHolderForAdapterPosition is null until the scrolled-to row has been laid
            // out, so each position is waited for.
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View child = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.contentEquals(((TextView) child.findViewById(R.id.exam_list_tv_title)).getText())) {
                return child;
            }
        }
        // Fails the test when no row in the whole adapter has the title.
        throw new AssertionError("no row " + title);
    }

    /** The shown dialog with an OK button (not the loading one). */
    private static Dialog okDialog() {
        // Scans every dialog shown so far, skipping closed ones and any without an OK button such
        // as the loading dialog, so the first open confirm dialog is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_ok) != null) {
                return dialog;
            }
        }
        // Null while none is open; callers poll this with waitFor until a dialog appears.
        return null;
    }

    @Test
    public void takesAnExamAndHandsItIn() {
        ExamPaperActivity paper = firstExam();
        View question = firstQuestion(paper);
        assertEquals("在城市道路上临时停车，应当怎样做？",
                ((TextView) question.findViewById(R.id.exam_paper_tv_question)).getText().toString());
        // The third option, C, is the right one.
        ViewGroup options = question.findViewById(R.id.exam_paper_ll_options);
        options.getChildAt(2).findViewById(R.id.bst_option).performClick();

        // Submitting only opens a confirm dialog; the hand-in is sent on its OK.
        paper.findViewById(R.id.exam_paper_bt_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        // The paper finishing is the sign the hand-in was accepted, so the toast and the server
        // data are checked after it.
        waitFor(paper::isFinishing);

        assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
        JsonObject sitting = sittingOf("exam-1");
        assertNotNull(sitting.get("submitDateTime"));
        assertEquals("C", sitting.getAsJsonObject("answers").get("pq-1").getAsString());
        // Exactly one answer is stored, keyed by question id pq-1, although the answer sheet test
        // shows this paper has four questions.
        assertEquals(1, sitting.getAsJsonObject("answers").size());
    }

    @Test
    public void showsTheResultOfATakenExamWithItsWrongAnswers() {
        ExamListActivity exams = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) exams.findViewById(R.id.pager)).setCurrentItem(1);
        View row = rowOf(examList(exams, 1), "电工基础考试");
        assertEquals("80分", ((TextView) row.findViewById(R.id.exam_list_tv_score)).getText().toString());
        // For a scored sitting the launch button shows the pass result instead of a launch label.
        assertEquals("及格", ((TextView) row.findViewById(R.id.exam_list_bt_launch)).getText().toString());
        // The view-answer link starts a paper screen for the taken sitting.
        row.findViewById(R.id.exam_list_tv_view_answer).performClick();
        waitFor(() -> shadowOf(exams).peekNextStartedActivity() != null);

        ExamPaperActivity paper = Robolectric.buildActivity(ExamPaperActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup().get();
        View question = firstQuestion(paper);
        // The first question was answered A; C was right.
        assertEquals("回答错误", ((TextView) question.findViewById(R.id.tv_result)).getText().toString());
        TextView rightAnswer = question.findViewById(R.id.tv_right_answer);
        // The right answer must be visible and must name option C.
        assertEquals(View.VISIBLE, rightAnswer.getVisibility());
        assertTrue(rightAnswer.getText().toString().contains("C"));
    }

    @Test
    public void anExamWhoseTimeIsUsedUpDoesNotOpen() {
        ExamListActivity exams = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        RecyclerView toTake = examList(exams, 0);
        // Waits for both rows of the to-take tab, since examList returns after the first.
        waitFor(() -> toTake.getChildCount() == 2);
        // Entered long ago and never handed in: no minutes are left.
        View row = toTake.getChildAt(1);
        assertEquals("继电保护考试", ((TextView) row.findViewById(R.id.exam_list_tv_title)).getText().toString());
        row.findViewById(R.id.exam_list_bt_launch).performClick();
        waitFor(() -> "考试已结束".equals(ShadowToast.getTextOfLatestToast()));

        // Null when no screen was started by the tap, so the toast alone answered it.
        assertNull(shadowOf(exams).getNextStartedActivity());
    }

    @Test
    public void theAnswerSheetMarksTheAnsweredQuestionAndJumpsToAChosenOne() {
        ExamPaperActivity paper = firstExam();
        ViewGroup options = firstQuestion(paper).findViewById(R.id.exam_paper_ll_options);
        // Answers question 1 with its first option before the sheet is opened.
        options.getChildAt(0).findViewById(R.id.bst_option).performClick();

        paper.findViewById(R.id.ll_indicator).findViewById(R.id.tv_answer_sheet).performClick();
        // The sheet is a fragment added under the tag answer_sheet.
        Fragment sheet = paper.getSupportFragmentManager().findFragmentByTag("answer_sheet");
        RecyclerView pages = sheet.getView().findViewById(R.id.exam_paper_recycler_view);
        waitFor(() -> pages.getChildCount() > 0);
        RecyclerView cells = pages.getChildAt(0).findViewById(R.id.recycler_view);
        // Four cells, one per question of this paper.
        waitFor(() -> cells.getChildCount() == 4);
        // Question 1: answered (1) and current (2); the others untouched.
        assertEquals(Arrays.asList(3, 0, 0, 0), ((ExamAnswerSheetChildAdapter) cells.getAdapter()).getAll());

        // Tapping the third cell makes question 3 current.
        cells.getChildAt(2).performClick();
        // The adapter is fetched anew on each poll. States add up as flags, answered 1 plus
        // current 2: question 1 goes from 3 to 1 and question 3 from 0 to 2.
        waitFor(() -> Arrays.asList(1, 0, 2, 0).equals(
                ((ExamAnswerSheetChildAdapter) ((RecyclerView) pages.getChildAt(0).findViewById(R.id.recycler_view)).getAdapter()).getAll()));
        // Skip hides the sheet, and the paper should then show question 3 as its page.
        sheet.getView().findViewById(R.id.exam_paper_tv_skip).performClick();
        waitFor(sheet::isHidden);
        RecyclerView questions = paper.findViewById(R.id.rv_test_question);
        waitFor(() -> questions.getChildCount() > 0 && "进入施工现场必须佩戴哪些防护用品？".contentEquals(
                ((TextView) questions.getChildAt(0).findViewById(R.id.exam_paper_tv_question)).getText()));
    }

    @Test
    public void theTakenListShowsAScoreOnlyOncePublished() {
        ExamListActivity exams = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) exams.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView taken = examList(exams, 1);
        // The adapter count covers all taken sittings, not just the rows laid out.
        assertEquals(3, taken.getAdapter().getItemCount());

        // Handed in, score not published: only that it was handed in.
        View unpublished = rowOf(taken, "消防知识考试");
        assertEquals("已交卷", ((TextView) unpublished.findViewById(R.id.exam_list_bt_launch)).getText().toString());
        assertEquals(View.GONE, unpublished.findViewById(R.id.exam_list_ll_score).getVisibility());
        assertEquals(View.GONE, unpublished.findViewById(R.id.exam_list_tv_view_answer).getVisibility());
        // Over and never sat.
        View missed = rowOf(taken, "消防演练考试");
        assertEquals("缺考", ((TextView) missed.findViewById(R.id.exam_list_bt_launch)).getText().toString());
        assertEquals(View.GONE, missed.findViewById(R.id.exam_list_ll_score).getVisibility());
    }

    @Test
    public void aPaperIsSavedAsItGoesAndHandedInWhenTheTimeRunsOut() {
        ExamPaperActivity paper = firstExam();
        ViewGroup options = firstQuestion(paper).findViewById(R.id.exam_paper_ll_options);
        // An answer is chosen before the clock advances, so the periodic save has something to
        // store.
        options.getChildAt(2).findViewById(R.id.bst_option).performClick();

        // Every 10 s of the countdown the answers are saved, not handed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The save reaches the server asynchronously, so the answer count is polled rather than
        // read straight after idling.
        waitFor(() -> sittingOf("exam-1").getAsJsonObject("answers").size() == 1);
        // No submit time yet: the first 11 seconds only triggered a save.
        assertNull(sittingOf("exam-1").get("submitDateTime"));

        // The paper's 60 run out: it is handed in, and a dialog closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        // 11 plus 50 seconds passes the 60-second limit, so the clock hands the paper in.
        waitFor(() -> sittingOf("exam-1").has("submitDateTime"));
        // The submit type records that the hand-in was forced by the clock.
        assertEquals("强制交卷", sittingOf("exam-1").get("submitType").getAsString());
        waitFor(() -> okDialog() != null);
        assertEquals("考试时间已到，请交卷",
                ((TextView) okDialog().findViewById(R.id.tv_msg)).getText().toString());
        okDialog().findViewById(R.id.tv_ok).performClick();
        // OK on the time-up dialog finishes the paper at once.
        assertTrue(paper.isFinishing());
    }

    @Test
    public void backDuringAnExamAsksToHandItInAndAFailedHandingInCanBeRetried() throws Exception {
        ExamPaperActivity paper = firstExam();
        // Waits for the first question so the paper has loaded before back is pressed.
        firstQuestion(paper);

        paper.onBackPressed();
        Dialog confirm = okDialog();
        assertEquals("确定要交卷吗？", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        // Back only asks; the screen stays open until the answer.
        assertFalse(paper.isFinishing());

        // The server can't be reached: the paper stays, with a dialog to hand it in again.
        int port = rule.server.getPort();
        // Stopping after the port is kept lets a new server start on the same port the app already
        // calls.
        rule.server.stop();
        confirm.findViewById(R.id.tv_ok).performClick();
        // The failure dialog replaces the confirm one; okDialog finds whichever OK dialog is now
        // open.
        waitFor(() -> okDialog() != null
                && "交卷失败".contentEquals(((TextView) okDialog().findViewById(R.id.tv_msg)).getText()));
        assertFalse(paper.isFinishing());

        rule.server = StubServer.start(port);
        // OK on the failure dialog sends the hand-in again.
        okDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(paper::isFinishing);
        // The retried hand-in is stored with its own submit type, distinct from the forced one.
        assertEquals("重新提交", sittingOf("exam-1").get("submitType").getAsString());
    }
}
