/*
 * Covers the exercise mock test and its history on the pxb_component data of StubServer. Tests
 * start ExerciseMockTestActivity or ExerciseHistoryResultActivity from intents carrying a category
 * or exam id, and wait for the server's answers to show. They then check the outcome against the
 * examUsers sittings the server keeps, where handedInSittingsOf counts only sittings of the given
 * exam that have a submit time.
 */
package com.dormenex.component.exercise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenex.component.PxbComponentTestRule;
import com.dormenex.component.exam.detail.ExamPaperActivity;
import com.dormenex.component.exercise.mocktest.ExerciseMockTestActivity;
import com.dormenex.component.exercise.mocktest.history.ExerciseHistoryResultActivity;
import com.dormenex.pxb.component.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static com.dormenex.component.PxbComponentTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseMockTestTest {

    @Rule
    public PxbComponentTestRule rule = new PxbComponentTestRule();

    private static List<JsonObject> handedInSittingsOf(String examId) {
        List<JsonObject> sittings = new ArrayList<>();
        for (JsonElement e : StubServer.data("pxb_component").getAsJsonArray("examUsers")) {
            JsonObject sitting = e.getAsJsonObject();
            // A sitting counts only once handed in, so one without submitDateTime is left out; the
            // order is that of the server's array.
            if (examId.equals(sitting.get("examId").getAsString()) && sitting.has("submitDateTime")) {
                sittings.add(sitting);
            }
        }
        return sittings;
    }

    @Test
    public void takesTheMockTestOfACategory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseMockTestActivity.class);
        // Category k21 has a mock test in the data; k11 in the last test has none.
        intent.putExtra("category_id", "k21");
        ExerciseMockTestActivity mock = Robolectric.buildActivity(ExerciseMockTestActivity.class, intent).setup().get();
        View start = mock.findViewById(R.id.ex_mocktest_bt_start);
        TextView nickname = mock.findViewById(R.id.ex_mocktest_tv_nickname);
        // The start button and the nickname both depend on the server's answer, so both are
        // awaited before the header is read.
        waitFor(() -> start.getVisibility() == View.VISIBLE && nickname.length() > 0);
        assertEquals("及格分：60", ((TextView) mock.findViewById(R.id.ex_mocktest_tv_passing_score)).getText().toString());
        assertEquals("考试时间：2020-01-01 08:00:00 - 2099-12-31 18:00:00",
                ((TextView) mock.findViewById(R.id.ex_mocktest_tv_time_range)).getText().toString());
        assertEquals("张三", nickname.getText().toString());

        start.performClick();
        // The paper may be started after a server call, so the intent is peeked at until it
        // appears.
        waitFor(() -> shadowOf(mock).peekNextStartedActivity() != null);
        ExamPaperActivity paper = Robolectric.buildActivity(ExamPaperActivity.class,
                shadowOf(mock).getNextStartedActivity()).setup().get();
        RecyclerView questions = paper.findViewById(R.id.rv_test_question);
        waitFor(() -> questions.getChildCount() > 0);
        // B (工作票签发人) is right.
        ViewGroup options = questions.getChildAt(0).findViewById(R.id.exam_paper_ll_options);
        options.getChildAt(1).findViewById(R.id.bst_option).performClick();
        paper.findViewById(R.id.exam_paper_bt_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirms the hand-in; the paper finishes once it is accepted.
        confirm.findViewById(R.id.tv_ok).performClick();
        waitFor(paper::isFinishing);

        // The seeded sitting and this one.
        List<JsonObject> sittings = handedInSittingsOf("mock-1");
        // Index 1 is this sitting because it is appended after the seeded one.
        assertEquals(2, sittings.size());
        assertEquals("B", sittings.get(1).getAsJsonObject("answers").get("mq-1").getAsString());
    }

    @Test
    public void showsTheMockTestHistoryAndDeletesARecord() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseHistoryResultActivity.class);
        intent.putExtra(ExerciseHistoryResultActivity.INTENT_KEY_EXAM_ID, "mock-1");
        ExerciseHistoryResultActivity history = Robolectric.buildActivity(ExerciseHistoryResultActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.pxb_recycler_view);
        // The adapter itself is awaited too, since it may be set only when the data arrives.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Lays the list out by hand so getChildAt finds the row; Robolectric draws no frames.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View row = list.getChildAt(0);
        assertEquals("50", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_submit_time)).getText().toString().contains("2020-05-01 09:20:00"));
        // Delete asks the server to remove the sitting, and the list empties only after it
        // answers.
        row.findViewById(R.id.tv_swipe_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // The sitting is gone from the server's data, not only from the list.
        assertTrue(handedInSittingsOf("mock-1").isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_empty_view).getVisibility());
    }

    @Test
    public void deletesTwoRecordsTappedBeforeTheFirstAnswer() throws InterruptedException {
        // A second sitting of the same mock test, handed in a day later.
        JsonObject second = handedInSittingsOf("mock-1").get(0).deepCopy();
        second.addProperty("id", "eu-3-2");
        second.addProperty("submitDateTime", "2020-05-02 10:00:00");
        // Added straight to the in-memory data the server answers from.
        StubServer.data("pxb_component").getAsJsonArray("examUsers").add(second);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseHistoryResultActivity.class);
        intent.putExtra(ExerciseHistoryResultActivity.INTENT_KEY_EXAM_ID, "mock-1");
        ExerciseHistoryResultActivity history = Robolectric.buildActivity(ExerciseHistoryResultActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.pxb_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        // Both rows are held before any delete, since removing one shifts the rest.
        View last = list.getChildAt(1);

        // The first row's delete is answered, but the answer waits on the main thread while the
        // second row's delete is tapped.
        first.findViewById(R.id.tv_swipe_delete).performClick();
        // Runs what is already queued, so the first delete's request goes out.
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 20_000;
        // Sleeps while the main looper stays idle, for 20 seconds at most; the loop ends once the
        // server's answer is posted to the looper, where it is left unrun.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The second row is tapped while the first answer is still pending on the main thread.
        last.findViewById(R.id.tv_swipe_delete).performClick();
        // waitFor then runs the looper until both rows are gone.
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        assertTrue(handedInSittingsOf("mock-1").isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_empty_view).getVisibility());
    }

    @Test
    public void aCategoryWithoutAMockTestShowsTheEmptyView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseMockTestActivity.class);
        intent.putExtra("category_id", "k11");
        ExerciseMockTestActivity mock = Robolectric.buildActivity(ExerciseMockTestActivity.class, intent).setup().get();
        View empty = mock.findViewById(R.id.ll_empty_view);
        // The empty view shows once the server has answered that k11 has no mock test.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // With no mock test, the start and history buttons stay hidden.
        assertEquals(View.GONE, mock.findViewById(R.id.ex_mocktest_bt_start).getVisibility());
        assertEquals(View.GONE, mock.findViewById(R.id.ex_mocktest_bt_query_history).getVisibility());
    }
}
