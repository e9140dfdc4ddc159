/*
 * Robolectric tests drive the exercise screens from the category list through a profile, exam
 * papers, the mistake collection and special practice. Answers are checked on screen and in the
 * "practise" array of StubServer's "pxb_component" data, which the tests read back after each tap.
 * The helpers build a profile from its three extras, tap a view and build the ExamPaperActivity
 * from the intent that tap started, and return the first laid-out question row. Checks that depend
 * on a request wait with waitFor on a condition instead of asserting right away.
 */
package com.dormenex.component.exercise;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenex.component.PxbComponentTestRule;
import com.dormenex.component.exam.detail.ExamPaperActivity;
import com.dormenex.component.exercise.category.ExerciseCategoryActivity;
import com.dormenex.component.exercise.mistake.ExerciseErrorCollectionActivity;
import com.dormenex.component.exercise.profile.ExerciseProfileActivity;
import com.dormenex.component.exercise.specail.ExerciseSpecialActivity;
import com.dormenex.pxb.component.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static com.dormenex.component.PxbComponentTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    @Rule
    public PxbComponentTestRule rule = new PxbComponentTestRule();

    /**
     * setup() takes the activity through create, start and resume, so its layout and views such as
     * ll_all_question exist by the time the caller uses them.
     */
    private static ExerciseProfileActivity profile(String categoryId, String name, String parentName) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExerciseProfileActivity.class);
        intent.putExtra(ExerciseProfileActivity.INTENT_CATEGORY_ID, categoryId);
        intent.putExtra(ExerciseProfileActivity.INTENT_KEY_CATEGORY_NAME, name);
        intent.putExtra(ExerciseProfileActivity.INTENT_KEY_PARENT_CATEGORY_NAME, parentName);
        return Robolectric.buildActivity(ExerciseProfileActivity.class, intent).setup().get();
    }

    /** The paper that a tap on the view of the screen opens. */
    private static ExamPaperActivity paper(Activity screen, View tapped) {
        // The start is waited for rather than read at once, because it may come only after work
        // that the click sets off.
        tapped.performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below takes that same intent and removes it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ExamPaperActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** The paper of all the profile's questions. */
    private static ExamPaperActivity allQuestions(ExerciseProfileActivity profile) {
        return paper(profile, profile.findViewById(R.id.ll_all_question));
    }

    /**
     * Child index 0 is the first laid-out row, not adapter position 0. Callers fetch it again
     * after anything that rebinds the list, because an older reference may be stale.
     */
    private static View firstQuestion(ExamPaperActivity paper) {
        RecyclerView questions = paper.findViewById(R.id.rv_test_question);
        waitFor(() -> questions.getChildCount() > 0);
        return questions.getChildAt(0);
    }

    /**
     * A linear scan that returns the first entry whose testQuestionId matches. Null means no
     * answer for that question has reached the server yet, and the tests use that to show that
     * nothing was sent.
     */
    private static JsonObject practiceRecordOf(String questionId) {
        for (JsonElement e : StubServer.data("pxb_component").getAsJsonArray("practise")) {
            if (questionId.equals(e.getAsJsonObject().get("testQuestionId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void listsTheExerciseCategoriesUnderTheirParents() {
        ExerciseCategoryActivity activity = Robolectric.buildActivity(ExerciseCategoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.pxb_recycler_view);
        // Waiting for exactly 3 rows makes index 2 below a safe reference to the third category.
        waitFor(() -> list.getChildCount() == 3);

        View last = list.getChildAt(2);
        assertEquals("安全规程", ((TextView) last.findViewById(R.id.ex_main_tv_name)).getText().toString());
        assertEquals("安全生产", ((TextView) last.findViewById(R.id.ex_main_tv_major)).getText().toString());
        last.performClick();
        // The click starts the profile directly, so the intent is read without waiting. The "k21"
        // it carries is the same id the next test passes to profile().
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("k21", profile.getStringExtra(ExerciseProfileActivity.INTENT_CATEGORY_ID));
    }

    @Test
    public void practisesACategoryAndKeepsAWrongAnswerAsAMistake() {
        ExerciseProfileActivity profile = profile("k21", "安全规程", "安全生产");
        ExamPaperActivity paper = allQuestions(profile);
        View question = firstQuestion(paper);
        assertEquals("停电检修时，应先做什么？",
                ((TextView) question.findViewById(R.id.exam_paper_tv_question)).getText().toString());
        // B is wrong: A (验电) is right.
        ViewGroup options = question.findViewById(R.id.exam_paper_ll_options);
        // Option children are in letter order, so child 1 is B and child 0 is A.
        options.getChildAt(1).findViewById(R.id.bst_option).performClick();
        // The wrong result is asserted only after the record has reached the server. That keeps
        // the screen check and the record check in step.
        waitFor(() -> practiceRecordOf("ex-1") != null);

        assertEquals("回答错误", ((TextView) question.findViewById(R.id.tv_result)).getText().toString());
        JsonObject record = practiceRecordOf("ex-1");
        assertEquals("B", record.get("answerLast").getAsString());
        assertFalse(record.get("rightLast").getAsBoolean());
        assertTrue(record.get("isError").getAsBoolean());
        assertEquals(1, record.get("errorNum").getAsInt());
    }

    @Test
    public void showsTheMistakesByTypeAndRemovesOne() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExerciseErrorCollectionActivity.class);
        // The key is given as a literal string here, not through a constant on the activity.
        intent.putExtra("intent_category_id", "k21");
        ExerciseErrorCollectionActivity mistakes = Robolectric.buildActivity(ExerciseErrorCollectionActivity.class, intent).setup().get();
        RecyclerView types = mistakes.findViewById(R.id.rv_exercise_categories);
        // The waitFor checks for exactly one type row. That matches the single mistake total of
        // "1" asserted for tv_error_num.
        waitFor(() -> types.getChildCount() == 1);

        assertEquals("1", ((TextView) mistakes.findViewById(R.id.tv_error_num)).getText().toString());
        View row = types.getChildAt(0);
        assertEquals("单选题", ((TextView) row.findViewById(R.id.tv_exercise_type)).getText().toString());
        ExamPaperActivity paper = paper(mistakes, row);
        View question = firstQuestion(paper);
        assertEquals("高处作业应当佩戴什么？",
                ((TextView) question.findViewById(R.id.exam_paper_tv_question)).getText().toString());
        question.findViewById(R.id.exam_paper_bt_delete).performClick();
        // Deleting the question finishes the paper. The toast and the record are checked only
        // after that point.
        waitFor(paper::isFinishing);

        assertEquals("已移出错题集", ShadowToast.getTextOfLatestToast());
        // The record stays in "practise" after the delete; only its isError flag is cleared.
        assertFalse(practiceRecordOf("ex-2").get("isError").getAsBoolean());
    }

    @Test
    public void aRightAnswerMovesOnAndPractiseGoesOnAtTheLastAnsweredQuestion() {
        ExerciseProfileActivity profile = profile("k11", "电路原理", "电力基础");
        ExamPaperActivity paper = allQuestions(profile);
        RecyclerView questions = paper.findViewById(R.id.rv_test_question);
        TextView page = paper.findViewById(R.id.tv_current_page);
        waitFor(() -> questions.getChildCount() > 0);

        // Question 1: B is right; the paper moves on to question 2, where A is right.
        ((ViewGroup) firstQuestion(paper).findViewById(R.id.exam_paper_ll_options)).getChildAt(1)
                .findViewById(R.id.bst_option).performClick();
        // Two things must hold here: a view holder for adapter position 1 must exist, which shows
        // the paper moved on after the right answer, and ex-5's record must be saved.
        waitFor(() -> questions.findViewHolderForAdapterPosition(1) != null && practiceRecordOf("ex-5") != null);
        ((ViewGroup) questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.exam_paper_ll_options))
                .getChildAt(0).findViewById(R.id.bst_option).performClick();
        waitFor(() -> practiceRecordOf("ex-6") != null);
        // The isCurrent flag moves to the question answered last. In the lines below, ex-5 holds
        // rightLast but loses isCurrent once ex-6 is answered.
        assertTrue(practiceRecordOf("ex-6").get("isCurrent").getAsBoolean());
        assertTrue(practiceRecordOf("ex-5").get("rightLast").getAsBoolean());
        assertFalse(practiceRecordOf("ex-5").get("isCurrent").getAsBoolean());

        // Practising again starts at question 2, the one answered last.
        ExamPaperActivity again = allQuestions(profile);
        // The second paper is started from the same profile. It reads the saved records again,
        // with ex-6 now current.
        RecyclerView questionsAgain = again.findViewById(R.id.rv_test_question);
        waitFor(() -> questionsAgain.getChildCount() > 0);
        // This advances the main looper's clock by 600 ms, so tasks posted with a delay up to that
        // long run before tv_current_page is read. The page number reads "2" only after that.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals("2", ((TextView) again.findViewById(R.id.tv_current_page)).getText().toString());
    }

    @Test
    public void aMultipleChoiceOfSpecialPractiseIsJudgedOnConfirm() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExerciseSpecialActivity.class);
        intent.putExtra("intent_category_id", "k21");
        ExerciseSpecialActivity special = Robolectric.buildActivity(ExerciseSpecialActivity.class, intent).setup().get();
        RecyclerView types = special.findViewById(R.id.rv_exercise_categories);
        // The waitFor checks for three type rows. Child 1 is the multiple-choice row, and its
        // tv_num shows one question.
        waitFor(() -> types.getChildCount() == 3);
        View multiple = types.getChildAt(1);
        assertEquals("多选题", ((TextView) multiple.findViewById(R.id.tv_exercise_type)).getText().toString());
        assertEquals("1", ((TextView) multiple.findViewById(R.id.tv_num)).getText().toString());
        ExamPaperActivity paper = paper(special, multiple);
        View question = firstQuestion(paper);
        ViewGroup options = question.findViewById(R.id.exam_paper_ll_options);
        options.getChildAt(0).findViewById(R.id.bst_option).performClick();
        options.getChildAt(1).findViewById(R.id.bst_option).performClick();
        // Choosing sends nothing; the confirm button judges and sends the answer.
        assertEquals(View.INVISIBLE, question.findViewById(R.id.tv_result).getVisibility());
        question.findViewById(R.id.exam_paper_bt_ok).performClick();
        waitFor(() -> practiceRecordOf("ex-3") != null);

        assertEquals("回答正确", ((TextView) question.findViewById(R.id.tv_result)).getText().toString());
        JsonObject record = practiceRecordOf("ex-3");
        // The two chosen options, A at child 0 and B at child 1, are saved as one string, "AB".
        assertEquals("AB", record.get("answerLast").getAsString());
        assertTrue(record.get("rightLast").getAsBoolean());
        assertFalse(record.get("isError").getAsBoolean());
    }

    @Test
    public void reciteModeShowsTheRightOptions() {
        ExamPaperActivity paper = allQuestions(profile("k11", "电路原理", "电力基础"));
        firstQuestion(paper);

        ((android.widget.RadioButton) paper.findViewById(R.id.rb_recite)).setChecked(true);
        // Running the pending main-looper tasks lets the mode change rebind the rows. That is why
        // firstQuestion is called again below instead of reusing a row.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup options = firstQuestion(paper).findViewById(R.id.exam_paper_ll_options);
        // B is right: only it carries the right mark; nothing was sent.
        assertNull(((android.widget.ImageView) options.getChildAt(0).findViewById(R.id.iv_right_wrong)).getDrawable());
        assertNotNull(((android.widget.ImageView) options.getChildAt(1).findViewById(R.id.iv_right_wrong)).getDrawable());
        assertNull(((android.widget.ImageView) options.getChildAt(2).findViewById(R.id.iv_right_wrong)).getDrawable());
        assertEquals(View.INVISIBLE, firstQuestion(paper).findViewById(R.id.tv_result).getVisibility());
        // A null record proves that recite mode sent nothing to the server for ex-5.
        assertNull(practiceRecordOf("ex-5"));
    }
}
