/*
 * Tests the exam tab of the index screen created by the AppStart rule. Helpers check the exam
 * radio button and find the ExamMainFragment's view, count exam rows while skipping headers, and
 * open the second exam through its entrance screen to its paper. The tests check the unfinished
 * list, the quit dialog that back shows on an open paper, and that handing in moves an exam to the
 * finished list with its mark and status while the other stays unfinished.
 */
package com.galmetra.android.defaults.activity.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;
import com.galmetra.android.guard.ems.ui.ExamPaperActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.exam.StartLogin;

/**
 * The index's exam tab: the user's unfinished exams from the server stand-in; one taken from its
 * row and handed in is graded from its answers and listed under the finished ones; back on a paper
 * not handed in asks whether to quit the exam.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamMainFragmentTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /**
     * Counts only ExamInfo items, so header rows and other items are skipped; a null adapter
     * counts as zero.
     */
    private static int exams(ListView list) {
        int exams = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            exams += list.getItemAtPosition(i) instanceof ExamInfo ? 1 : 0;
        }
        return exams;
    }

    private static ExamInfo first(ListView list) {
        // The first exam comes right after the header rows; with one header it is at position 1.
        return (ExamInfo) list.getItemAtPosition(list.getHeaderViewsCount());
    }

    /**
     * Checking the radio button switches to the exam tab; the loop keeps the view of the last
     * ExamMainFragment among the fragments, or null if there is none.
     */
    private static View examTab(IndexActivity index) {
        ((RadioButton) index.findViewById(R.id.index_coop_radio_btn)).setChecked(true);
        View tab = null;
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof ExamMainFragment ? fragment.getView() : tab;
        }
        return tab;
    }

    @Test
    public void theExamTabListsTheUnfinishedExams() throws Exception {
        ListView list = examTab(start.index).findViewById(R.id.ems_exam_center_list_view);
        AppStart.waitFor(() -> exams(list) == 2);
        assertEquals(2, exams(list));
        // The first exam after the headers must be the one named 2026年安规普考.
        assertEquals("2026年安规普考", ((ExamInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getExamName());
    }

    /** The second exam's paper, opened from its row and its entrance (once the entrance shows the exam). */
    private static ExamPaperActivity secondPaper(IndexActivity index, ListView list) throws Exception {
        AppStart.waitFor(() -> exams(list) == 2);
        // The list is laid out through StartLogin.layOut before getChildAt is used to fetch a row
        // view.
        StartLogin.layOut(list);
        // The second exam is one past the headers; with one header that is position 2, which is
        // also used as the child index.
        int second = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(second), second, list.getItemIdAtPosition(second));
        // The row click started the entrance, and the entrance is built from that intent.
        ExamEntranceActivity entrance = Robolectric.buildActivity(ExamEntranceActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        TextView title = entrance.findViewById(R.id.exam_enter_tittle);
        AppStart.waitFor(() -> "配电运维抽考".contentEquals(title.getText()));
        assertEquals("配电运维抽考", title.getText().toString());
        // The button must show its enter label before it is tapped; the tap helper returns the
        // paper screen it starts.
        AppStart.waitFor(() -> "进入考试".contentEquals(((TextView) entrance.findViewById(R.id.exam_entrance_btn)).getText()));
        return StartLogin.tap(entrance, R.id.exam_entrance_btn, ExamPaperActivity.class);
    }

    @Test
    public void backOnAnUnfinishedPaperAsksToQuit() throws Exception {
        ExamPaperActivity paper = secondPaper(start.index, examTab(start.index).findViewById(R.id.ems_exam_center_list_view));
        View screen = paper.getWindow().getDecorView();
        // The questions load later, so the screen is laid out again on each check until a view
        // tagged q5A exists.
        AppStart.waitFor(() -> {
            StartLogin.layOut(screen);
            return screen.findViewWithTag("q5A") != null;
        });
        paper.onBackPressed();
        // Back on a paper that has not been handed in must show the quit confirmation and leave
        // the paper open.
        assertTrue(StartLogin.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定退出考试吗？"));
        assertFalse(paper.isFinishing());
    }

    @Test
    public void aHandedInExamIsGradedAndListedUnderTheFinishedTab() throws Exception {
        IndexActivity index = start.index;
        View tab = examTab(index);
        ListView list = tab.findViewById(R.id.ems_exam_center_list_view);
        ExamPaperActivity paper = secondPaper(index, list);
        // Answering with q5A and handing in produces the mark and status checked below.
        StartLogin.answerAndHandIn(paper, "q5A");
        AppStart.waitFor(() -> "提交试卷成功".contentEquals(((TextView) paper.findViewById(R.id.exam_paper_submit_text)).getText()));

        ((RadioButton) tab.findViewById(R.id.exam_has_finished)).setChecked(true);
        // With the finished tab selected, the list must contain only the handed-in exam.
        AppStart.waitFor(() -> exams(list) == 1 && "配电运维抽考".equals(first(list).getExamName()));
        // The handed-in paper is recorded with a mark of 50.0 and the status notPass.
        assertEquals(50.0, first(list).getDoubleMark(), 0.001);
        assertEquals("notPass", first(list).getStatus());
        ((RadioButton) tab.findViewById(R.id.exam_not_finished)).setChecked(true);
        // Back on the unfinished tab, only the other exam remains.
        AppStart.waitFor(() -> exams(list) == 1 && "2026年安规普考".equals(first(list).getExamName()));
        assertEquals("2026年安规普考", first(list).getExamName());
    }
}
