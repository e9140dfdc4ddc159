package com.dormenex.component.exam.detail;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenex.component.PxbComponentTestRule;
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

import stub.server.StubServer;

import static com.dormenex.component.PxbComponentTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamPaperActivityTest {

    @Rule
    public PxbComponentTestRule rule = new PxbComponentTestRule();

    /** The exam list's tab (0: to take, 1: taken), once its rows are in. */
    private static RecyclerView examList(ExamListActivity activity, int tab) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = fragment.getView().findViewById(R.id.pxb_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The question page shown first on the paper screen. */
    private static View firstQuestion(ExamPaperActivity paper) {
        RecyclerView questions = paper.findViewById(R.id.rv_test_question);
        waitFor(() -> questions.getChildCount() > 0);
        return questions.getChildAt(0);
    }

    private static JsonObject sittingOf(String examId) {
        for (JsonElement e : StubServer.data("pxb_component").getAsJsonArray("examUsers")) {
            JsonObject sitting = e.getAsJsonObject();
            if (examId.equals(sitting.get("examId").getAsString())) {
                return sitting;
            }
        }
        return null;
    }

    @Test
    public void takesAnExamAndHandsItIn() {
        ExamListActivity exams = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        examList(exams, 0).getChildAt(0).findViewById(R.id.exam_list_bt_launch).performClick();
        waitFor(() -> shadowOf(exams).peekNextStartedActivity() != null);
        Intent started = shadowOf(exams).getNextStartedActivity();

        ExamPaperActivity paper = Robolectric.buildActivity(ExamPaperActivity.class, started).setup().get();
        View question = firstQuestion(paper);
        assertEquals("在城市道路上临时停车，应当怎样做？",
                ((TextView) question.findViewById(R.id.exam_paper_tv_question)).getText().toString());
        // The third option, C, is the right one.
        ViewGroup options = question.findViewById(R.id.exam_paper_ll_options);
        options.getChildAt(2).findViewById(R.id.bst_option).performClick();

        paper.findViewById(R.id.exam_paper_bt_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        waitFor(paper::isFinishing);

        assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
        JsonObject sitting = sittingOf("exam-1");
        assertNotNull(sitting.get("submitDateTime"));
        assertEquals("C", sitting.getAsJsonObject("answers").get("pq-1").getAsString());
        assertEquals(1, sitting.getAsJsonObject("answers").size());
    }

    @Test
    public void showsTheResultOfATakenExamWithItsWrongAnswers() {
        ExamListActivity exams = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) exams.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView taken = examList(exams, 1);
        View row = null;
        for (int i = 0; i < taken.getChildCount(); i++) {
            View child = taken.getChildAt(i);
            if ("电工基础考试".contentEquals(((TextView) child.findViewById(R.id.exam_list_tv_title)).getText())) {
                row = child;
            }
        }
        assertEquals("80分", ((TextView) row.findViewById(R.id.exam_list_tv_score)).getText().toString());
        assertEquals("及格", ((TextView) row.findViewById(R.id.exam_list_bt_launch)).getText().toString());
        row.findViewById(R.id.exam_list_tv_view_answer).performClick();
        waitFor(() -> shadowOf(exams).peekNextStartedActivity() != null);

        ExamPaperActivity paper = Robolectric.buildActivity(ExamPaperActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup().get();
        View question = firstQuestion(paper);
        // The first question was answered A; C was right.
        assertEquals("回答错误", ((TextView) question.findViewById(R.id.tv_result)).getText().toString());
        TextView rightAnswer = question.findViewById(R.id.tv_right_answer);
        assertEquals(View.VISIBLE, rightAnswer.getVisibility());
        assertTrue(rightAnswer.getText().toString().contains("C"));
    }

    @Test
    public void anExamWhoseTimeIsUsedUpDoesNotOpen() {
        ExamListActivity exams = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        RecyclerView toTake = examList(exams, 0);
        waitFor(() -> toTake.getChildCount() == 2);
        // Entered long ago and never handed in: no minutes are left.
        View row = toTake.getChildAt(1);
        assertEquals("继电保护考试", ((TextView) row.findViewById(R.id.exam_list_tv_title)).getText().toString());
        row.findViewById(R.id.exam_list_bt_launch).performClick();
        waitFor(() -> "考试已结束".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(exams).getNextStartedActivity());
    }
}
