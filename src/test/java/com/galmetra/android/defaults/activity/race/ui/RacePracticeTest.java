/*
 * Each test goes from a race's detail page into one practice screen with the tap helper, which
 * clicks a view and returns the activity of the given class that the click opens. The test then
 * checks the questions, counts, toasts or dialogs that the server's answers produce. Counts and
 * question texts arrive asynchronously, so each check on them comes after an AppStart.waitFor on
 * the same text. Several tests leave a practice with the back key and reopen it from the same
 * detail instance, so the reopened screen is checked for state kept from the first visit: the
 * position, the finished count, the collection and the mistakes.
 */
package com.galmetra.android.defaults.activity.race.ui;

import static app.exam.StartLogin.shows;
import static app.exam.StartLogin.showsAll;
import static app.exam.StartLogin.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.race.adapter.RaceQuestionAdapter;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/**
 * A race's practice, opened from its detail: the question bank of the chosen category, special
 * practice by question type and the user's mistakes by type, each counted and paged by the server
 * stand-in and shown in the practice screen; a finished practice gives its points on the server;
 * a question answered wrong there is among the mistakes;
 * a question collected there is in the detail's folder until it is taken off.
 */
@RunWith(RobolectricTestRunner.class)
public class RacePracticeTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void theQuestionBankShowsTheCategorysQuestions() throws Exception {
        // The question bank opens on the category chosen in the detail, and showsAll checks the
        // practice screen for that category's question text.
        RaceLibraryMainActivity practice = tap(RaceDetailActivityTest.opened(), R.id.race_detail_question_bank_text, RaceLibraryMainActivity.class);
        showsAll(practice, "工作票签发人不得兼任该项工作的什么人员");
    }

    @Test
    public void specialPracticeCountsTheQuestionsByTypeAndPractisesOneType() throws Exception {
        RaceSpecialPracticeActivity special = tap(RaceDetailActivityTest.opened(), R.id.race_detail_special_practice_text, RaceSpecialPracticeActivity.class);
        TextView single = special.findViewById(R.id.race_exercise_single_question_count);
        // Only the single-choice count is awaited; the multiple and judgment counts are read
        // straight after it, so all three are expected to come from the same load.
        AppStart.waitFor(() -> "2".contentEquals(single.getText()));
        assertEquals("2", single.getText().toString());
        assertEquals("1", ((TextView) special.findViewById(R.id.race_exercise_multiple_question_count)).getText().toString());
        assertEquals("1", ((TextView) special.findViewById(R.id.race_exercise_judgment_question_count)).getText().toString());

        // Tapping the judgment row opens a practice for that type only, which is why its question
        // is the judgment one.
        RaceLibraryMainActivity practice = tap(special, R.id.race_exercise_judgment_question_layout, RaceLibraryMainActivity.class);
        showsAll(practice, "雷雨天气巡视室外高压设备时应穿绝缘靴");
    }

    @Test
    public void anOptionOfAMultipleChoiceQuestionCanBeTappedInReciteMode() throws Exception {
        RaceSpecialPracticeActivity special = tap(RaceDetailActivityTest.opened(), R.id.race_detail_special_practice_text, RaceSpecialPracticeActivity.class);
        TextView multiples = special.findViewById(R.id.race_exercise_multiple_question_count);
        AppStart.waitFor(() -> "1".contentEquals(multiples.getText()));
        RaceLibraryMainActivity practice = tap(special, R.id.race_exercise_multiple_question_layout, RaceLibraryMainActivity.class);
        showsAll(practice, "高压设备上工作需要全部停电或部分停电的");
        // The recite button switches the practice into recite mode; the options are looked up only
        // after this switch, and the test checks that an option can still be tapped and checked
        // there.
        practice.findViewById(R.id.race_library_recite_question_btn).performClick();
        showsAll(practice, "口头命令");
        // AppStart.text finds the view showing this text anywhere in the window, and the cast
        // relies on the options being CheckBoxes.
        CheckBox option = (CheckBox) AppStart.text(practice.getWindow().getDecorView(), "口头命令");
        option.performClick();
        assertTrue(option.isChecked());
    }

    @Test
    public void theMistakesAreCountedByTypeAndPractised() throws Exception {
        RaceCollectionMistakesActivity mistakes = tap(RaceDetailActivityTest.opened(), R.id.race_detail_mistakes_collection_text, RaceCollectionMistakesActivity.class);
        TextView multiple = mistakes.findViewById(R.id.race_exercise_multiple_question_count);
        // Only a multiple-choice mistake is expected; the single-choice count stays 0, which is
        // what makes the single row's tap below give a toast instead of a practice.
        AppStart.waitFor(() -> "1".contentEquals(multiple.getText()));
        assertEquals("1", multiple.getText().toString());
        assertEquals("0", ((TextView) mistakes.findViewById(R.id.race_exercise_single_question_count)).getText().toString());

        // A type with no mistakes opens no practice and shows a toast instead, so a plain click is
        // used here rather than tap.
        mistakes.findViewById(R.id.race_exercise_single_question_layout).performClick();
        assertEquals("当前题型没有可以练习的", ShadowToast.getTextOfLatestToast());
        RaceLibraryMainActivity practice = tap(mistakes, R.id.race_exercise_multiple_question_layout, RaceLibraryMainActivity.class);
        showsAll(practice, "高压设备上工作需要全部停电或部分停电的");
    }

    @Test
    public void aFinishedSpecialPracticeGivesItsPointsAndOffersToStartAgain() throws Exception {
        RaceSpecialPracticeActivity special = tap(RaceDetailActivityTest.opened(), R.id.race_detail_special_practice_text, RaceSpecialPracticeActivity.class);
        TextView judgments = special.findViewById(R.id.race_exercise_judgment_question_count);
        AppStart.waitFor(() -> "1".contentEquals(judgments.getText()));
        RaceLibraryMainActivity practice = tap(special, R.id.race_exercise_judgment_question_layout, RaceLibraryMainActivity.class);
        showsAll(practice, "雷雨天气巡视室外高压设备时应穿绝缘靴");
        // Answering the only judgment question ends the practice; the answer button is found by
        // its resource string, so the lookup follows whatever that string says.
        AppStart.text(practice.getWindow().getDecorView(), ResourcesUtils.getString(R.string.ems_question_right)).performClick();
        // the practice finished: the server gives the special practice's points and answers the user's points for it
        AppStart.waitFor(() -> ShadowLog.getLogsForTag("TAG===").stream().anyMatch(log -> "5".equals(log.msg)));
        // The assert repeats the wait's condition, so the test still fails if waitFor returns
        // without the log ever appearing.
        assertTrue(ShadowLog.getLogsForTag("TAG===").stream().anyMatch(log -> "5".equals(log.msg)));
        // The back key is delivered straight to onKeyDown, as a user's back press would be, and
        // the practice is expected to finish itself in response.
        practice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppStart.waitFor(practice::isFinishing);

        // the only judgment question is done: opening the judgments again offers a new round
        RaceSpecialPracticeActivity again = tap(RaceDetailActivityTest.opened(), R.id.race_detail_special_practice_text, RaceSpecialPracticeActivity.class);
        TextView count = again.findViewById(R.id.race_exercise_judgment_question_count);
        AppStart.waitFor(() -> "1".contentEquals(count.getText()));
        // The returned activity is not needed here; what counts is the dialog it shows once every
        // judgment question has been done.
        tap(again, R.id.race_exercise_judgment_question_layout, RaceLibraryMainActivity.class);
        String finished = ResourcesUtils.getString(R.string.race_user_have_finish_exercise);
        // The dialog appears asynchronously, so the wait checks both that a latest dialog exists
        // and that its window shows the finished-exercise string.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), finished));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), finished));
    }

    @Test
    public void anAnsweredQuestionIsKeptAndThePracticeReopensWhereTheUserLeft() throws Exception {
        RaceDetailActivity detail = RaceDetailActivityTest.opened();
        RaceLibraryMainActivity practice = tap(detail, R.id.race_detail_question_bank_text, RaceLibraryMainActivity.class);
        showsAll(practice, "工作票签发人不得兼任该项工作的什么人员");
        // Choosing an option and then moving to the next question leaves one question finished and
        // the position at 1; the reopened practice is checked for these two values.
        AppStart.text(practice.getWindow().getDecorView(), "工作负责人").performClick();
        practice.findViewById(R.id.race_exam_paper_next_test_tv).performClick();
        practice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppStart.waitFor(practice::isFinishing);
        assertTrue(practice.isFinishing());

        RaceLibraryMainActivity again = tap(detail, R.id.race_detail_question_bank_text, RaceLibraryMainActivity.class);
        // The detail hands the saved position and finished count to the practice as intent extras;
        // if an extra were missing, the 0L default would make its assert fail.
        assertEquals(1L, again.getIntent().getLongExtra(ExerciseConstants.CURRENT_POSITION, 0L));
        assertEquals(1L, again.getIntent().getLongExtra(ExerciseConstants.FINISHED_COUNT, 0L));
        ViewPager pager = again.findViewById(R.id.race_exam_library_viewpager);
        AppStart.waitFor(() -> pager.getAdapter() != null);
        // Once its adapter is set, the pager is expected to open on the saved position, index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aCollectedQuestionIsInTheFolderUntilTakenOff() throws Exception {
        RaceDetailActivity detail = RaceDetailActivityTest.opened();
        RaceLibraryMainActivity practice = tap(detail, R.id.race_detail_question_bank_text, RaceLibraryMainActivity.class);
        showsAll(practice, "工作票签发人不得兼任该项工作的什么人员");
        ((CheckBox) practice.findViewById(R.id.race_exam_library_questions_collection)).setChecked(true);
        RaceQuestionAdapter questions = (RaceQuestionAdapter) ((ViewPager) practice.findViewById(R.id.race_exam_library_viewpager)).getAdapter();
        AppStart.waitFor(() -> questions.getItemViews().get("0").examItem.getShouCang());

        // The folder opens the same practice activity, and its count extra says that it holds
        // exactly one collected question.
        RaceLibraryMainActivity folder = tap(detail, R.id.race_detail__folder_text, RaceLibraryMainActivity.class);
        assertEquals(1L, folder.getIntent().getLongExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, 0L));
        showsAll(folder, "工作票签发人不得兼任该项工作的什么人员");
        assertEquals("我的收藏", ((TextView) folder.findViewById(R.id.race_exericse_title)).getText().toString());
        CheckBox kept = folder.findViewById(R.id.race_exam_library_questions_collection);
        assertTrue(kept.isChecked());
        // Unchecking the only collected question empties the folder, and in that case the screen
        // finishes itself.
        kept.setChecked(false);
        AppStart.waitFor(folder::isFinishing);
        assertTrue(folder.isFinishing());

        // This is a plain click rather than tap, because with an empty folder no activity opens
        // and only the toast is expected.
        detail.findViewById(R.id.race_detail__folder_text).performClick();
        AppStart.waitFor(() -> "还没有收藏练习".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("还没有收藏练习", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongAnswerIsAmongTheMistakes() throws Exception {
        RaceDetailActivity detail = RaceDetailActivityTest.fromTile(start, 0, "安规题库");
        RaceLibraryMainActivity practice = tap(detail, R.id.race_detail_question_bank_text, RaceLibraryMainActivity.class);
        showsAll(practice, "工作票签发人不得兼任该项工作的什么人员");
        // This option is taken as the wrong answer here, so after leaving the practice the
        // single-choice mistake count is expected to become 1.
        AppStart.text(practice.getWindow().getDecorView(), "工作许可人").performClick();
        practice.findViewById(R.id.race_exam_paper_next_test_tv).performClick();
        practice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppStart.waitFor(practice::isFinishing);

        RaceCollectionMistakesActivity mistakes = tap(detail, R.id.race_detail_mistakes_collection_text, RaceCollectionMistakesActivity.class);
        TextView single = mistakes.findViewById(R.id.race_exercise_single_question_count);
        // The mistake counts load asynchronously, so the single-choice count is awaited before its
        // row is tapped.
        AppStart.waitFor(() -> "1".contentEquals(single.getText()));
        RaceLibraryMainActivity wrong = tap(mistakes, R.id.race_exercise_single_question_layout, RaceLibraryMainActivity.class);
        showsAll(wrong, "工作票签发人不得兼任该项工作的什么人员");
    }
}
