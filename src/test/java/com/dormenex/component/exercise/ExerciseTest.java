package com.dormenex.component.exercise;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    @Rule
    public PxbComponentTestRule rule = new PxbComponentTestRule();

    private static Intent profileOf(String categoryId, String name, String parentName) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExerciseProfileActivity.class);
        intent.putExtra(ExerciseProfileActivity.INTENT_CATEGORY_ID, categoryId);
        intent.putExtra(ExerciseProfileActivity.INTENT_KEY_CATEGORY_NAME, name);
        intent.putExtra(ExerciseProfileActivity.INTENT_KEY_PARENT_CATEGORY_NAME, parentName);
        return intent;
    }

    private static View firstQuestion(ExamPaperActivity paper) {
        RecyclerView questions = paper.findViewById(R.id.rv_test_question);
        waitFor(() -> questions.getChildCount() > 0);
        return questions.getChildAt(0);
    }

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
        waitFor(() -> list.getChildCount() == 3);

        View last = list.getChildAt(2);
        assertEquals("安全规程", ((TextView) last.findViewById(R.id.ex_main_tv_name)).getText().toString());
        assertEquals("安全生产", ((TextView) last.findViewById(R.id.ex_main_tv_major)).getText().toString());
        last.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("k21", profile.getStringExtra(ExerciseProfileActivity.INTENT_CATEGORY_ID));
    }

    @Test
    public void practisesACategoryAndKeepsAWrongAnswerAsAMistake() {
        ExerciseProfileActivity profile = Robolectric.buildActivity(ExerciseProfileActivity.class,
                profileOf("k21", "安全规程", "安全生产")).setup().get();
        profile.findViewById(R.id.ll_all_question).performClick();
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);

        ExamPaperActivity paper = Robolectric.buildActivity(ExamPaperActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        View question = firstQuestion(paper);
        assertEquals("停电检修时，应先做什么？",
                ((TextView) question.findViewById(R.id.exam_paper_tv_question)).getText().toString());
        // B is wrong: A (验电) is right.
        ViewGroup options = question.findViewById(R.id.exam_paper_ll_options);
        options.getChildAt(1).findViewById(R.id.bst_option).performClick();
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
        intent.putExtra("intent_category_id", "k21");
        ExerciseErrorCollectionActivity mistakes = Robolectric.buildActivity(ExerciseErrorCollectionActivity.class, intent).setup().get();
        RecyclerView types = mistakes.findViewById(R.id.rv_exercise_categories);
        waitFor(() -> types.getChildCount() == 1);

        assertEquals("1", ((TextView) mistakes.findViewById(R.id.tv_error_num)).getText().toString());
        View row = types.getChildAt(0);
        assertEquals("单选题", ((TextView) row.findViewById(R.id.tv_exercise_type)).getText().toString());
        row.performClick();
        waitFor(() -> shadowOf(mistakes).peekNextStartedActivity() != null);

        ExamPaperActivity paper = Robolectric.buildActivity(ExamPaperActivity.class,
                shadowOf(mistakes).getNextStartedActivity()).setup().get();
        View question = firstQuestion(paper);
        assertEquals("高处作业应当佩戴什么？",
                ((TextView) question.findViewById(R.id.exam_paper_tv_question)).getText().toString());
        question.findViewById(R.id.exam_paper_bt_delete).performClick();
        waitFor(paper::isFinishing);

        assertEquals("已移出错题集", ShadowToast.getTextOfLatestToast());
        assertFalse(practiceRecordOf("ex-2").get("isError").getAsBoolean());
    }
}
