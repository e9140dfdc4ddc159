/*
 * Hosts one question-paper screen, picked by the launch code in the intent, with a hidden
 * answer-sheet fragment stacked in the same container. The static starters put the code into the
 * intent along with either category, type and title or an exam id. initialize reads these extras
 * back, and onCreate adds the matching paper fragment and the answer sheet once. The activity then
 * toggles the answer sheet, rebuilding the toolbar each time, forwards sheet taps to the paper as
 * scroll targets, and routes back presses through onBack.
 */
package com.dormenex.component.exam.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dormenex.component.exam.detail.answersheet.ExamAnswerSheetFragment;
import com.dormenex.component.exam.detail.answersheet.ExamPaperNameCallback;
import com.dormenex.component.exam.detail.answersheet.PageChangeListener;
import com.dormenex.component.exam.detail.errorcollection.ExamPaperErrorCollectionFragment;
import com.dormenex.component.exam.detail.exampaper.ExamPaperFragment;
import com.dormenex.component.exam.detail.examresult.ExamPaperResultFragment;
import com.dormenex.component.exam.detail.mocktest.ExamPaperMockTestFragment;
import com.dormenex.component.exam.detail.practice.ExamPaperPracticeFragment;
import com.dormenex.lib.entity.exam.QuestionBean;
import com.dormenex.pxb.component.Constants;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

import java.util.ArrayList;

public class ExamPaperActivity extends BaseActivity implements View.OnClickListener,
    ExamPaperNameCallback, PageChangeListener {
  private ToolbarActionBar mToolbar;
  private int launchFrom;
  private String title;
  private int questionTypeId;
  private String categoryId;
  private String examId;
  /**
   * These tags are how later calls find both fragments again after they have been added.
   */
  private static final String TAG_ANSWER_SHEET = "answer_sheet";
  private static final String TAG_EXAM_PAPER = "exam_paper";

  @Override
  public void initView() {
    mToolbar = findViewById(R.id.toolbar);
  }

  @Override
  public void getData() {
  }

  @Override
  public void initialize() {
    Intent intent = getIntent();
    // Missing extras fall back to -1 for the code and type id and to null for the strings.
    // Starters that take an exam id leave category, title and type unset.
    launchFrom = intent.getIntExtra("exam_from", -1);
    title = intent.getStringExtra("exercise_title");
    questionTypeId = intent.getIntExtra("exercise_type_id", -1);
    categoryId = intent.getStringExtra("categoryId");
    examId = intent.getStringExtra("intent_key_exam_id");
  }

  private void onBack() {
    // Back first closes a visible answer sheet. Otherwise code 8 asks the paper to confirm
    // submission and the activity stays open; every other code finishes.
    Fragment answerSheetFragment = getSupportFragmentManager().findFragmentByTag(TAG_ANSWER_SHEET);
    boolean hideAnswerSheet = answerSheetFragment != null && !answerSheetFragment.isHidden();
    if (hideAnswerSheet) {
      // 隐藏答题卡
      hideAnswerSheet();
      return;
    }

    // For code 8 the tagged fragment is the ExamPaperFragment created in onCreate, which the cast
    // below relies on.
    if (launchFrom == 8) {
      Fragment examPaperFragment = getSupportFragmentManager().findFragmentByTag(TAG_EXAM_PAPER);
      if (examPaperFragment != null && examPaperFragment.isAdded()) {
        ((ExamPaperFragment) examPaperFragment).onConfirmSubmit();
      }
    } else {
      finish();
    }
  }

  @Override
  public void setUpView() {
    // The toolbar arrow goes through the same onBack as the system back key.
    ToolbarConfig config = new ToolbarConfig.Builder()
        .title(title)
        .backButton(R.drawable.pxb_back, view -> {
          onBack();
        })
        .build();
    mToolbar.setUpView(config);
  }

  public static void startActivity(Context context, String categoryId, int questionTypeId,
                                   String title, int launchFrom) {
    Intent intent = new Intent(context, ExamPaperActivity.class);
    intent.putExtra("exam_from", launchFrom);
    intent.putExtra("categoryId", categoryId);
    intent.putExtra("exercise_title", title);
    intent.putExtra("exercise_type_id", questionTypeId);
    context.startActivity(intent);
  }

  /**
   * Uses startActivityForResult so the calling fragment receives the result under REQUEST_CODE_1.
   */
  public static void startActivity(Fragment from, String examId, int launchFrom) {
    Intent intent = new Intent(from.getContext(), ExamPaperActivity.class);
    intent.putExtra("intent_key_exam_id", examId);
    intent.putExtra("exam_from", launchFrom);
    from.startActivityForResult(intent, Constants.REQUEST_CODE_1);
  }

  public static void startActivity(Context from, String examId, int launchFrom) {
    Intent intent = new Intent(from, ExamPaperActivity.class);
    intent.putExtra("intent_key_exam_id", examId);
    intent.putExtra("exam_from", launchFrom);
    from.startActivity(intent);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.core_toolbar_container);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs only on first creation. After recreation the fragment manager restores both tagged
    // fragments, and adding them again would duplicate them.
    if (savedInstanceState == null) {
      Fragment fragment = null;
      // launchFrom must already hold the intent's code when super.onCreate returns. Codes 1 and 2
      // share the practice fragment, and an unmatched code such as -1 leaves fragment null, so
      // nothing is added.
      if (launchFrom == 1 || launchFrom == 2) {
        fragment = ExamPaperPracticeFragment.newInstance(categoryId, questionTypeId, launchFrom);
      }

      if (launchFrom == 4) {
        fragment = ExamPaperErrorCollectionFragment.newInstance(categoryId, questionTypeId, launchFrom);
      }

      if (launchFrom == 8) {
        fragment = ExamPaperFragment.newInstance(examId);
      }

      if (launchFrom == 16) {
        fragment = ExamPaperResultFragment.newInstance(examId);
      }

      if (launchFrom == 32) {
        fragment = ExamPaperMockTestFragment.newInstance(examId);
      }

      if (fragment != null) {
        Fragment answerSheetFragment = ExamAnswerSheetFragment.newInstance();
        // Both fragments go into the same container with the sheet hidden. The state-loss commit
        // lets the transaction go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
            .add(R.id.fl_container, fragment, TAG_EXAM_PAPER)
            .add(R.id.fl_container, answerSheetFragment, TAG_ANSWER_SHEET)
            .hide(answerSheetFragment)
            .commitAllowingStateLoss();
      }
    }
  }

  @Override
  public void showExamName(String name) {
    this.title = name;
    setUpView();
  }

  @Override
  public void onClick(View v) {
    // tv_answer_sheet matches the indicator's answer-sheet control; exam_paper_tv_back closes the
    // sheet.
    if (v.getId() == R.id.tv_answer_sheet) {
      showAnswerSheet();
    }

    if (v.getId() == R.id.exam_paper_tv_back) {
      hideAnswerSheet();
    }
  }

  @Override
  public void onBackPressed() {
    onBack();
  }

  @Override
  public void onPageSelected(int position) {
    // Picking a question on the sheet closes the sheet and scrolls the paper to that position, if
    // the paper fragment is attached.
    hideAnswerSheet();

    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_EXAM_PAPER);
    boolean smoothScrolled = fragment != null && fragment.isAdded();
    if (smoothScrolled) {
      ((ExamPaperCommonFragment) fragment).smoothScrollToTargetPosition(position);
    }
  }

  private void hideAnswerSheet() {
    // 隐藏答题卡
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment answerSheetFragment = fragmentManager.findFragmentByTag(TAG_ANSWER_SHEET);
    if (answerSheetFragment != null && answerSheetFragment.isAdded()) {
      fragmentManager.beginTransaction().hide(answerSheetFragment).commitAllowingStateLoss();
    }
    // Runs even when nothing was hidden, restoring the normal title and back button that
    // showAnswerSheet replaced.
    setUpView();
  }

  private void showAnswerSheet() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment answerSheetFragment = fragmentManager.findFragmentByTag(TAG_ANSWER_SHEET);
    // Acts only on an attached, hidden sheet, so a second tap while the sheet is visible does
    // nothing.
    if (answerSheetFragment != null && answerSheetFragment.isAdded() && answerSheetFragment.isHidden()) {
      fragmentManager.beginTransaction().show(answerSheetFragment).commitAllowingStateLoss();
      Fragment examPaperFragment = fragmentManager.findFragmentByTag(TAG_EXAM_PAPER);
      if (examPaperFragment != null && examPaperFragment.isAdded()) {
        // The sheet content is refreshed from the paper's per-question results on every open.
        ArrayList<Integer> questions = ((ExamPaperCommonFragment) examPaperFragment).onQuestionsResult();
        ((ExamAnswerSheetFragment) answerSheetFragment).showContent(questions);
      }
      // The sheet's toolbar has no back button; leaving goes through hideAnswerSheet, which
      // rebuilds the toolbar.
      mToolbar.setUpView(new ToolbarConfig.Builder().hideBackButton().title(R.string.exam_paper_answer_sheet).build());
    }
  }
}
