package com.galmetra.android.guard.ems.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.exam.StartLogin;
import app.exam.util.FlatDialog;
import exam.local.ExamLocalStore;

import java.time.Duration;

/**
 * An exam taken from its entrance, as the index opens it for a pushed exam: the way in is checked,
 * the paper comes from the server stand-in with the user's time left and shows the server's exam
 * notice, one question is answered right and the paper handed in; the paper's questions and answer
 * sheet go with its answers, the server grades and keeps it, and the entrance then shows the mark
 * instead of the way in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    private static ExamEntranceActivity pushed(String examId) {
        return StartLogin.pushed("EXAM", examId, ExamEntranceActivity.class);
    }

    /** The exam's paper, entered from its entrance once the way in shows; its notice shown. */
    private static ExamPaperActivity paper(String examId) throws Exception {
        ExamEntranceActivity entrance = pushed(examId);
        Button enter = entrance.findViewById(R.id.exam_entrance_btn);
        AppStart.waitFor(() -> "进入考试".contentEquals(enter.getText()));
        ExamPaperActivity paper = StartLogin.tap(entrance, R.id.exam_entrance_btn, ExamPaperActivity.class);
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FlatDialog);
        return paper;
    }

    /** The option (by its id) of the paper's question shown, once it shows. */
    private static CompoundButton option(ExamPaperActivity paper, String option) throws Exception {
        View screen = paper.getWindow().getDecorView();
        AppStart.waitFor(() -> {
            StartLogin.layOut(screen);
            return screen.findViewWithTag(option) != null;
        });
        return screen.findViewWithTag(option);
    }

    @Test
    public void aPaperHandedInIsGradedAndTheEntranceShowsTheMark() throws Exception {
        ExamPaperActivity paper = paper("g1");
        assertTrue(StartLogin.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷后不能再修改答案"));
        // the clock tells hours, minutes and seconds apart
        ViewGroup clock = paper.findViewById(R.id.exam_paper_time_layout);
        AppStart.waitFor(() -> ((TextView) clock.getChildAt(0)).length() > 0);
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < clock.getChildCount(); i++) {
            time.append(((TextView) clock.getChildAt(i)).getText());
        }
        assertTrue(time.toString(), time.toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        StartLogin.answerAndHandIn(paper);
        TextView submitted = paper.findViewById(R.id.exam_paper_submit_text);
        AppStart.waitFor(() -> "提交试卷成功".contentEquals(submitted.getText()));
        assertEquals("提交试卷成功", submitted.getText().toString());
        StartLogin.layOut(paper.getWindow().getDecorView());
        assertFalse(paper.findViewById(R.id.exam_paper_located_test_listview).isShown());

        ExamEntranceActivity again = pushed("g1");
        TextView mark = again.findViewById(R.id.exam_enter_grade_text);
        AppStart.waitFor(() -> mark.getText().toString().startsWith("40"));
        assertEquals("40.00", mark.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.exam_entrance_btn).getVisibility());
    }

    @Test
    public void aPaperHandedInLeavesNoneOfItsQuestionsOptionsOnThePhone() throws Exception {
        ExamPaperActivity paper = paper("g1");
        option(paper, "q1A");
        assertFalse(ExamLocalStore.queryExamItemOptions("q1").isEmpty());
        StartLogin.answerAndHandIn(paper);
        AppStart.waitFor(() -> "提交试卷成功".contentEquals(((TextView) paper.findViewById(R.id.exam_paper_submit_text)).getText()));
        assertTrue(ExamLocalStore.queryExamItemOptions("q1").isEmpty());
    }

    @Test
    public void theSheetClosedByTheTitleBackGivesTheButtonsBackTheirQuestionLabels() throws Exception {
        ExamPaperActivity paper = paper("g1");
        TextView last = paper.findViewById(R.id.exam_paper_last_test_tv);
        TextView next = paper.findViewById(R.id.exam_paper_next_test_tv);
        paper.findViewById(R.id.exam_paper_answer_sheet_layout).performClick();
        assertEquals("返回", last.getText().toString());
        paper.findViewById(R.id.iv_back).performClick();
        assertFalse(paper.findViewById(R.id.exam_paper_user_answer_sheet_layout).isShown());
        assertEquals("上一题", last.getText().toString());
        assertEquals("下一题", next.getText().toString());
    }

    @Test
    public void aPaperWhoseTimeRunsOutHandsInTheAnswerShown() throws Exception {
        ExamPaperActivity paper = paper("g1");
        option(paper, "q1A").performClick();
        // the hour of the exam goes by on the first question
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        TextView submitted = paper.findViewById(R.id.exam_paper_submit_text);
        AppStart.waitFor(() -> "提交试卷成功".contentEquals(submitted.getText()));

        TextView mark = pushed("g1").findViewById(R.id.exam_enter_grade_text);
        AppStart.waitFor(() -> mark.length() > 0);
        assertEquals("40.00", mark.getText().toString());
    }

    @Test
    public void aPaperLeftWithItsPromptKeepsItsAnswersForTheReopenedPaper() throws Exception {
        ExamPaperActivity paper = paper("g1");
        option(paper, "q1A").performClick();
        paper.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.flat_dialog_ok_btn).performClick();
        AppStart.waitFor(paper::isFinishing);
        assertTrue(paper.isFinishing());

        // the paper opened where the phone keeps no copy of it (another phone): the server's carries the answer
        ExamLocalStore.deleteExamData("g1");
        ExamPaperActivity again = paper("g1");
        assertTrue(option(again, "q1A").isChecked());
        assertFalse(option(again, "q1B").isChecked());
    }
}
