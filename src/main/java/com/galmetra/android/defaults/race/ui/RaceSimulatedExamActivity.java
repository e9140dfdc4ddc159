/*
 * Runs a timed simulated race exam, or shows a finished one for review when the "view_model" extra
 * is false. It loads the exam's questions and stored per-question answers from ExamDao, shows them
 * one per page in an ExamViewPager, and offers an answer sheet list for jumping between questions.
 * A main-thread Handler counts down the remaining seconds and submits the paper when time runs
 * out. Submitting, or saving progress on quit, builds an ExamResult and hands it to
 * ExamPaperPresenter, whose callbacks showExamResult and showTemporaryExam decide what the screen
 * does next.
 */
package com.galmetra.android.defaults.race.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.adapter.ExamQuestionAdapter;
import com.galmetra.android.defaults.ems.dao.ExamDao;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.ems.domain.JsonStatus;
import com.galmetra.android.defaults.ems.enums.ViewAnswerType;
import com.galmetra.android.defaults.ems.presenter.ExamPaperPresenter;
import com.galmetra.android.defaults.ems.util.DialogUtils;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.ems.view.ExamPaperView;
import com.galmetra.android.defaults.ems.view.ExamViewPager;
import com.galmetra.android.defaults.race.adapter.RaceExamLocatedAdapter;
import com.galmetra.android.defaults.race.adapter.RaceSheetListViewAdapter;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 练习--试卷界面-模拟竞赛
 */
public class RaceSimulatedExamActivity extends BaseMVPActivity<ExamPaperPresenter>
		implements ExamPaperView, View.OnClickListener, RaceExamLocatedAdapter.CallBack {

  /**
   * Exam metadata from the "ems_exam" extra; its exam id keys every ExamDao lookup in this screen.
   */
  private ExamInfo examInfo;
  /**
   * True while answering (countdown, submit button, undetermined checkbox), false when reviewing
   * (no submit, pass/fail mark shown); overwritten from the intent in initData.
   */
  private boolean viewModel = true;
  private List<ExamItem> examItemList;
  private ExamViewPager viewPager;
  /**
   * Page count reported by the question adapter; used for the total display and to detect the last
   * page in setBottomBtnState.
   */
  private int pagerCount = 0;
  private String paperId = "";
  private TextView examTimeToast;
  private TextView examTimer;
  private TextView timeHour;
  private TextView timeMinute;
  private TextView timeSecond;
  private LinearLayout paperTimeLayout;
  private ImageView guideImageView;
  private ImageView lastTestImg;
  private TextView lastTestTv;
  private TextView nextTestTv;
  private FrameLayout paperFragment;
  private LinearLayout answerSheet;
  private LinearLayout submitPaperLayout;
  private LinearLayout userSheetLayout;
  private ListView listView;
  private RaceSheetListViewAdapter listViewAdapter;
  private LinearLayout guidePaperLayout;
  private RelativeLayout submitSuccessLayout;
  private LinearLayout linearLayoutData;
  /**
   * Pending jump target from the answer sheet; -1 means no jump is pending.
   */
  private int currentPosition = - 1;
  /**
   * Undetermined flag per item id, seeded from stored answers in initData and updated by the
   * checkbox; static, so it is rebuilt each time this activity is created.
   */
  public static HashMap<String, Boolean> checkMap;
  /**
   * Set only when the user confirms quitting; showTemporaryExam closes the screen only when this
   * is true.
   */
  private boolean isExit = false;
  /**
   * Elapsed seconds computed on each countdown tick and sent as the exam time in the result.
   */
  private int surplusTime = 0;
  private final int UPDATE_UI = 500;
  private final int SUBMIT_EXAM = 1000;
  private ExamResult localResult;
  /**
   * Seconds left on the countdown; set in initTimer and decreased by one per UPDATE_UI tick.
   */
  private int remainingTime = 0;
  /**
   * Stored answer records loaded at creation; initTimer reads a saved exit time from it and review
   * mode reads its first element.
   */
  private List<ExamResultDetail> examResultDetailList;
  private LinearLayout undeterminedLayout;
  private CheckBox checkBoxUndetermined;
  private String categoryId;

  /**
   * UPDATE_UI runs one countdown tick, which reposts itself a second later; SUBMIT_EXAM submits
   * without asking once time is up.
   */
  @SuppressLint("HandlerLeak")
  private Handler timeHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case UPDATE_UI:
          updateUI();
          break;
        case SUBMIT_EXAM:
          forceSubmit();
          break;
        default:
          break;
      }
    }
  };
  private ImageView questionsVarietyImg;
  private ImageView submitImg;
  private TextView submitPaperTv;
  private TextView passTv;
  private TextView scoreTv;
  private ImageView errorImg;

  /**
   * initData must run first because both later steps read examInfo and the loaded lists; initView
   * must precede initComponent because the pager and list setup use the views it binds.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exam_paper);
    initData();
    initView();
    initComponent();
  }

  /**
   * initViewPager ends by calling updateProgressStatus, which relies on the bottom buttons bound
   * in initView.
   */
  private void initComponent() {
    initGuideView();
    initTitle();
    initViewPager();
    initTimer();
    initLocatedData();
  }

  private void initGuideView() {
    guideImageView = (ImageView) findViewById(R.id.exam_guide_imageview);

    // The preference defaults to true, so the guide overlay shows until the user taps it once.
    Boolean showGuideView = TbcSharedpreferences.get("exam_guide_view", true);
    if (showGuideView) {
      guideImageView.setVisibility(View.VISIBLE);
    } else {
      guideImageView.setVisibility(View.GONE);
    }

    guideImageView.setImageResource(R.drawable.exam_first_guide);
    guideImageView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        TbcSharedpreferences.save("exam_guide_view", false);
        guideImageView.setVisibility(View.GONE);
      }
    });
  }

  private void initViewPager() {
    // The adapter receives viewModel so its pages render either for answering or for review.
    ExamQuestionAdapter adapter = new ExamQuestionAdapter(this, viewModel, examInfo, examItemList);
    // valueOf of the constant's own name yields allowAll itself.
    adapter.setViewAnswerType(ViewAnswerType.valueOf(ViewAnswerType.allowAll.name()));
    pagerCount = adapter.getCount();

    viewPager = (ExamViewPager) findViewById(R.id.exam_paper_viewpager);
    viewPager.setPagerCount(pagerCount);
    viewPager.setAdapter(adapter);
    viewPager.setOnPageChangeListener(new QuestionPageChangeListener());
    // Fills the progress numbers and bottom button states for the first page.
    updateProgressStatus();
  }


  private void initLocatedData() {
    listViewAdapter = new RaceSheetListViewAdapter(examItemList, this, examInfo.getExamId(), viewModel);
    listView.setAdapter(listViewAdapter);
  }

  private void initTimer() {
    paperTimeLayout = (LinearLayout) findViewById(R.id.exam_paper_time_layout);
    examTimeToast = (TextView) findViewById(R.id.exam_paper_clock_text);
    timeHour = (TextView) findViewById(R.id.exam_paper_clock_time_hour);
    timeMinute = (TextView) findViewById(R.id.exam_paper_clock_time_minute);
    timeSecond = (TextView) findViewById(R.id.exam_paper_clock_time_second);
    examTimer = (TextView) findViewById(R.id.exam_paper_clock_time_tv);
    // The loop does not stop early, so the last record with a positive exit time wins.
    Integer time = 0;

    for (ExamResultDetail detail : examResultDetailList) {
      if (detail.getExitExamTime() != null && detail.getExitExamTime() > 0) {
        time = detail.getExitExamTime();
      }
    }
    // Resuming takes priority: a saved exit time of 300 gives 300 seconds; otherwise a 30 minute
    // duration gives 1800 seconds; a null duration gives 0.
    if (time > 0) {
      remainingTime = time;
    } else if (examInfo.getExamDuration() != null) {
      remainingTime = examInfo.getExamDuration() * 60;
    } else {
      // 不限时的考试没有时长
      remainingTime = 0;
    }

    // The first tick is sent immediately so the clock appears at once; a null or non-positive
    // duration shows the unlimited-time label instead of counting down.
    if (viewModel) {

      if (examInfo.getExamDuration() != null && examInfo.getExamDuration() > 0) {
        timeHandler.sendEmptyMessage(UPDATE_UI);
      } else {
        paperTimeLayout.setVisibility(View.GONE);
        examTimer.setVisibility(View.VISIBLE);
        examTimer.setText(ResourcesUtils.getString(R.string.ems_exam_unlimited_time));
      }
    } else {
      // In review mode the clock area is replaced by a large white text label.
      examTimeToast.setText(R.string.ems_exam_look_paper);
      paperTimeLayout.setVisibility(View.GONE);
      examTimeToast.setTextSize(24);
      examTimeToast.setTextColor(ResourcesUtils.getColor(R.color.white));
    }
  }

  private void initTitle() {
    TextView examName = (TextView) findViewById(R.id.tv_exam_paper_tittle);
    examName.setText(examInfo.getExamName());
  }

  @Override
  protected ExamPaperPresenter initPresenter() {
    return new ExamPaperPresenter(this);
  }

  private void initView() {
    TextView backBtn = (TextView) findViewById(R.id.return_btn);
    questionsVarietyImg = (ImageView) findViewById(R.id.exam_questions_variety_img);
    // Shows the first question's type icon, so examItemList must not be empty here.
    questionsVarietyImg.setImageResource(ExamUtil.getExamItemType(examItemList.get(0).getItemType()));
    lastTestImg = (ImageView) findViewById(R.id.exam_paper_last_test_img);
    passTv = (TextView) findViewById(R.id.exam_paper_pass_thread);
    scoreTv = (TextView) findViewById(R.id.exam_pager_score);
    // The pass rate is formatted through ExamUtil.getInteger with a trailing "%"; a null or empty
    // rate falls back to "60%".
    if (examInfo.getPassRate() != null && StringUtils.isNotEmpty(examInfo.getPassRate().toString())) {
      String passRate = ExamUtil.getInteger(examInfo.getPassRate().toString()) + "%";
      passTv.setText(ResourcesUtils.getString(R.string.exam_paper_pass_thread, passRate));
    } else {
      passTv.setText(ResourcesUtils.getString(R.string.exam_paper_pass_thread, "60%"));
    }
    // The credit is converted with toString, so examInfo must carry a non-null credit.
    scoreTv.setText(ResourcesUtils.getString(R.string.exam_pager_score, examInfo.getCredit().toString()));
    answerSheet = (LinearLayout) findViewById(R.id.exam_paper_answer_sheet_layout);
    linearLayoutData = (LinearLayout) findViewById(R.id.exam_paper_data_layout);
    listView = (ListView) findViewById(R.id.exam_paper_located_test_listview);
    submitPaperLayout = (LinearLayout) findViewById(R.id.exam_paper_submit_layout);
    userSheetLayout = (LinearLayout) findViewById(R.id.exam_paper_user_answer_sheet_layout);
    guidePaperLayout = (LinearLayout) findViewById(R.id.exam_paper_sheet_guide);

    submitSuccessLayout = (RelativeLayout) findViewById(R.id.exam_paper_submit_success_relativelayout);
    paperFragment = (FrameLayout) findViewById(R.id.exam_frame_layout);
    lastTestTv = (TextView) findViewById(R.id.exam_paper_last_test_tv);
    nextTestTv = (TextView) findViewById(R.id.exam_paper_next_test_tv);
    submitPaperTv = (TextView) findViewById(R.id.exam_paper_submit_text);
    checkBoxUndetermined = (CheckBox) findViewById(R.id.exam_paper_check_undetermined);
    undeterminedLayout = (LinearLayout) findViewById(R.id.exam_paper_undetermined_layout);
    errorImg = (ImageView) findViewById(R.id.exam_paper_error_img);
    submitImg = (ImageView) findViewById(R.id.exam_paper_submit_image);

    // All four bottom controls share the activity's onClick, which tells them apart by view id.
    lastTestTv.setOnClickListener(this);
    nextTestTv.setOnClickListener(this);
    answerSheet.setOnClickListener(this);
    submitPaperLayout.setOnClickListener(this);
    // Review mode: the error mark appears for the first item only if it was not passed, and is
    // hidden again for FILL, QUESTIONS and ASCERTAIN items.
    if (!viewModel) {
      submitPaperLayout.setVisibility(View.GONE);
      undeterminedLayout.setVisibility(View.GONE);
      if (!ExamUtil.isPassed(examResultDetailList.get(0))) {
        errorImg.setVisibility(View.VISIBLE);
      }
      ExamResultDetail examResultDetail = ExamDao.getUserAnswer(examInfo
          .getExamId(), examItemList.get(0).getItemId());

      if (examResultDetail.getItemType().equals("FILL")
          || examResultDetail.getItemType().equals("QUESTIONS")
          || examResultDetail.getItemType().equals("ASCERTAIN")) {

        errorImg.setVisibility(View.GONE);
      }
    } else {
      // Answering mode: the checkbox starts with the first item's stored undetermined flag.
      undeterminedLayout.setVisibility(View.VISIBLE);
      boolean isChecked = ExamDao
          .isChecked(examInfo.getExamId(), examItemList.get(0).getItemId());
      checkBoxUndetermined.setChecked(isChecked);
    }

    backBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        quitExam();
      }
    });

    // The click stores the new state only in checkMap, keyed by the item id of the page currently
    // shown.
    checkBoxUndetermined.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        boolean isChecked = checkBoxUndetermined.isChecked();
        int position = viewPager.getCurrentPager();
        checkMap.put(examItemList.get(position).getItemId(), isChecked);
      }
    });
  }

  /**
   * Closes the answer sheet if it is open; after a submit result is shown it just finishes;
   * otherwise answering mode asks for confirmation and review mode deletes the local paper copy
   * and finishes.
   */
  private void quitExam() {

    boolean isShow = userSheetLayout.isShown();
    if (isShow) {
      clickNavBtn();
    } else {
      boolean isSubmit = submitSuccessLayout.isShown();
      if (isSubmit) {
        finish();
      } else {
        if (viewModel) {
          TbcDialog dialog = new TbcDialog.Builder()
                  .context(this)
                  .setTitle(R.string.ems_quit_prompt)
                  .setContent(R.string.ems_quit_exam_hint)
                  .setShadow(true)
                  .setBtnList(new int[]{R.string.cancel, R.string.confirm})
                  .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnText, int position, Dialog dialog) {
                      // Position 1 is the confirm button; the current answer is saved with the
                      // remaining time and a temporary save is sent with isExit true, so the
                      // presenter's reply closes the screen.
                      if (position == 1) {
                        isExit = true;
                        viewPager.saveUserAnswer(viewPager.getCurrentPager(), remainingTime, false);
                        submitOrTemporaryPaper(false);

                      }
                      dialog.dismiss();
                    }

                  }).build();
          dialog.show();
        } else {
          // 删除本次做过的试卷
          ExamDao.deletePaper(examInfo.getExamId());
          finish();
        }
      }
    }
  }

  /**
   * Toggles between the answer sheet and the question pages; opening the sheet first saves the
   * current answer so the refreshed sheet reflects it.
   */
  private void clickNavBtn() {
    boolean isShow = userSheetLayout.isShown();
    // 返回当前试题界面
    int currentPager = viewPager.getCurrentPager();
    if (isShow) {
      userSheetLayout.setVisibility(View.GONE);
      paperFragment.setVisibility(View.VISIBLE);
      updateProgressStatus();
    } else {
      viewPager.saveUserAnswer(currentPager, 0, false);
      listViewAdapter.refresh(currentPager);
      userSheetLayout.setVisibility(View.VISIBLE);
      paperFragment.setVisibility(View.GONE);
    }
  }

  /**
   * Everything later depends on these loads; examInfo must be present in the intent because its
   * exam id is used immediately.
   */
  private void initData() {
    Intent intent = getIntent();
    examInfo = (ExamInfo) intent.getSerializableExtra("ems_exam");
    viewModel = intent.getBooleanExtra("view_model", true);
    paperId = intent.getStringExtra("paperId");
    examItemList = ExamDao.getExamItems(examInfo.getExamId());
    examResultDetailList = ExamDao.getExamResultDetailList(examInfo.getExamId());
    checkMap = new HashMap();
    for (ExamResultDetail examResultDetail : examResultDetailList) {
      checkMap.put(examResultDetail.getItemId(), examResultDetail.getUndetermined());
    }
    categoryId = intent.getStringExtra(ExerciseConstants.CATEGORY_ID);
  }

  /**
   * Presenter callback after a submit. On success the local paper is removed and the grade screen
   * is opened with examInfo and the localResult captured just before submitting; on failure a
   * toast is shown and the screen closes after two seconds on the main thread.
   */
  @Override
  public void showExamResult(JsonStatus jsonStatus) {
    linearLayoutData.setVisibility(View.GONE);
    submitSuccessLayout.setVisibility(View.VISIBLE);
    if (jsonStatus.isSuccess()) {
      ExamDao.deletePaper(examInfo.getExamId());
      submitPaperTv.setText("提交试卷成功");
      submitImg.setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.exam_paper_submit_success));
      Intent intent = new Intent(this, RaceGradeMainActivity.class);
      intent.putExtra("exam_category_id", categoryId);
      Bundle bundle = new Bundle();
      bundle.putSerializable(ExerciseConstants.EXAM_INFO, examInfo);
      bundle.putSerializable(RaceGradeMainActivity.EXAM_RESULT, localResult);
      intent.putExtras(bundle);
      startActivity(intent);
      finish();
    } else {
      submitPaperTv.setText("提交试卷失败");
      submitImg.setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.exam_paper_submit_failed));
      String message = ExamUtil.examMessage(jsonStatus.getMessage());
      ActivityUtils.showMiddleShortToast(this, message);
      Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
              .map(new Func1<Long, Object>() {
                @Override
                public Object call(Long aLong) {
                  finish();
                  return null;
                }
              })
              .subscribe();

    }
  }

  /**
   * Temporary saves made while the user is still answering leave the screen open; only the quit
   * path, which sets isExit, finishes it.
   */
  @Override
  public void showTemporaryExam(JsonStatus jsonStatus) {
    if (isExit) {
      finish();
    }
  }

  /**
   * While the answer sheet is open the previous and next buttons carry the labels set below, and
   * the label text decides whether they act as back/jump or as page navigation.
   */
  @Override
  public void onClick(View v) {
    int currentPager = viewPager.getCurrentPager();
    switch (v.getId()) {
      case R.id.exam_paper_submit_layout:
        //提交试卷按钮
        clickSubmitBtn();
        break;
      case R.id.exam_paper_last_test_tv:
        // 上一题按钮点击事件
        if ("返回".equals(lastTestTv.getText())) {
          userSheetLayout.setVisibility(View.GONE);
          paperFragment.setVisibility(View.VISIBLE);
          updateProgressStatus();
        } else {
          viewPager.showPrePager();
        }
        break;
      case R.id.exam_paper_answer_sheet_layout:
        // 答题卡按钮
        boolean isShow = userSheetLayout.isShown();
        if (isShow) {
          userSheetLayout.setVisibility(View.GONE);
          paperFragment.setVisibility(View.VISIBLE);
          updateProgressStatus();
        } else {
          // Saving before refresh lets the sheet count the current page's answer; the bottom
          // buttons are then relabelled for sheet mode.
          viewPager.saveUserAnswer(currentPager, 0, false);
          listViewAdapter.refresh(currentPager);
          userSheetLayout.setVisibility(View.VISIBLE);
          paperFragment.setVisibility(View.GONE);
          if (!viewModel) {
            guidePaperLayout.setVisibility(View.GONE);
          }
          lastTestImg.setImageResource(R.drawable.exam_last_test_red);
          lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.red));
          lastTestTv.setText("返回");
          nextTestTv.setText("跳转");
          nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
          Drawable img = ResourcesUtils.getDrawable(R.drawable.exam_next_test_blue);
          img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
          nextTestTv.setCompoundDrawables(null, null, img, null);
        }
        break;
      case R.id.exam_paper_next_test_tv:
        // Matches the jump label set when the sheet opens; applies a pending position if one is
        // stored and resets it to -1.
        if ("跳转".equals(nextTestTv.getText())) {
          paperFragment.setVisibility(View.VISIBLE);
          userSheetLayout.setVisibility(View.GONE);
          if (currentPosition != - 1) {
            currentPager = currentPosition;
            currentPosition = - 1;
            viewPager.setCurrentItem(currentPager);
          }
          updateProgressStatus();
        } else {
          submitOrNext();
        }
        break;
    }
  }

  /**
   * On the last page in answering mode setBottomBtnState labels this button as submit, so the
   * label text selects submitting over paging.
   */
  private void submitOrNext() {
    String viewText = nextTestTv.getText().toString();
    if (viewText.equals(ResourcesUtils.getString(R.string.ems_paper_submit))) {
      clickSubmitBtn();
    } else {
      viewPager.showNextPager();
    }
  }

  /**
   * Saves and refreshes first so the unanswered count includes the current page; with 3 unanswered
   * the dialog uses the message variant formatted with 3, with none the plain message; cancelling
   * does nothing.
   */
  private void clickSubmitBtn() {
    viewPager.saveUserAnswer(viewPager.getCurrentPager(), 0, false);
    listViewAdapter.refresh(viewPager.getCurrentPager());
    int notAnswerCount = listViewAdapter.getNotAnswerCount();

    String msgContent = ResourcesUtils.getString(R.string.ems_submit_dialog_message);

    if (notAnswerCount > 0) {
      msgContent = ResourcesUtils.getString(R.string.ems_submit_dialog_message_content, notAnswerCount);
    }

    DialogUtils.showConfirmDialog(this, new DialogUtils.Operation() {
      @Override
      public void positive() {
        submitOrTemporaryPaper(true);
      }

      @Override
      public void negative() {
      }
    }, ResourcesUtils.getString(R.string.ems_submit_dialog_title), msgContent, "继续提交", "取消");

  }

  /**
   * Reloads the records from ExamDao rather than using the field, so answers saved during this
   * session are included.
   */
  private void submitOrTemporaryPaper(boolean isSubmit) {
    List<ExamResultDetail> examResultDetailList = ExamDao.getExamResultDetailList(examInfo.getExamId());
    for (ExamResultDetail examResult : examResultDetailList) {
      // Stored item ids carry the exam id in front; with exam id "E1" and stored id "E1Q7" this
      // leaves "Q7".
      if (examResult.getItemId().contains(examInfo.getExamId())) {
        examResult.setItemId(examResult.getItemId().substring(examInfo.getExamId().length(),
            examResult.getItemId().length()));
      }
    }

    ExamResult examResult = new ExamResult();
    examResult.setUserId(MainApplication.getUserId_2());
    examResult.setPaperId(paperId);
    examResult.setExamId(examInfo.getExamId());
    examResult.setResultDetail(examResultDetailList);
    examResult.setExamTime(surplusTime);

    // Item scores are summed skipping nulls, giving the score and mark; standard scores are summed
    // for the total and must be non-null, since each is unboxed.
    Double totalScore = 0.0;
    Double localTotalScore = 0.0;
    for (ExamResultDetail examResultDetail : examResultDetailList) {
      if (examResultDetail.getItemScore() != null) {
        totalScore += examResultDetail.getItemScore();
      }

      localTotalScore += examResultDetail.getStandardScore();
    }
    examResult.setExamScore(totalScore);
    examResult.setMark(totalScore);
    examResult.setTotalScore(localTotalScore);

    // Pending timer messages are removed before submitting so a countdown expiry cannot submit a
    // second time; localResult is kept for showExamResult.
    if (isSubmit) {
      if (timeHandler != null) {
        timeHandler.removeMessages(UPDATE_UI);
        timeHandler.removeMessages(SUBMIT_EXAM);
      }
      localResult = examResult;
      mPresenter.submitExamResult(examResult);
    } else {
      mPresenter.temporaryExam(examResult, isExit);
    }
  }

  /**
   * Callback from the answer sheet adapter: jumps to the chosen question, closes the sheet and
   * refreshes the bottom buttons.
   */
  @Override
  public void setIndex(int position) {
    currentPosition = position;
    paperFragment.setVisibility(View.VISIBLE);
    userSheetLayout.setVisibility(View.GONE);
    if (currentPosition != - 1) {
      viewPager.setCurrentItem(currentPosition);
      currentPosition = - 1;
    }
    updateProgressStatus();
  }

  /**
   * Review-mode marker: shown when the pager reports the item not passed, but always hidden for
   * FILL, QUESTIONS and ASCERTAIN items.
   */
  private void showQuestionPassed(int position) {
    boolean isPass = viewPager.isPassed(position);
    if (isPass) {
      errorImg.setVisibility(View.GONE);
    } else {
      errorImg.setVisibility(View.VISIBLE);
    }

    ExamResultDetail examResultDetail = ExamDao.getUserAnswer(examInfo.getExamId(),
        examItemList.get(position).getItemId());

    if (examResultDetail.getItemType().equals("FILL")
        || examResultDetail.getItemType().equals("QUESTIONS")
        || examResultDetail.getItemType().equals("ASCERTAIN")) {
      errorImg.setVisibility(View.GONE);
    }
  }

  /**
   * Keeps the type icon, undetermined checkbox, pass mark and bottom buttons in step with the
   * selected page.
   */
  class QuestionPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

      String type = examItemList.get(position).getItemType();

      int imgId = ExamUtil.getExamItemType(type);
      questionsVarietyImg.setImageResource(imgId);

      // Restores the stored undetermined flag for the new page and has the pager save the last
      // answer for that position.
      if (viewModel) {
        /**
         *如果题目被不确定过则显示题目的时候要勾上不确定选项
         */
        boolean isChecked = ExamDao.isChecked(examInfo.getExamId(), examItemList.get(position).getItemId());
        if (isChecked) {
          checkBoxUndetermined.setChecked(true);
        } else {
          checkBoxUndetermined.setChecked(false);
        }
        viewPager.saveLastAnswer(position, false);
      } else {
        showQuestionPassed(position);
      }
      updateProgressStatus();
    }
  }

  /**
   * The pager index is zero-based, so index 4 shows "5" next to the total.
   */
  private void updateProgressStatus() {
    int currentPager = viewPager.getCurrentPager() + 1;
    TextView progress = (TextView) findViewById(R.id.exam_paper_current_item);
    progress.setText("" + currentPager);
    TextView totalItems = (TextView) findViewById(R.id.exam_paper_total_items);
    totalItems.setText("" + pagerCount);
    setBottomBtnState(currentPager);
  }

  /**
   * Always resets the previous-button label, undoing the sheet-mode labels. The first page greys
   * out previous; any page but the last shows a blue next; the last page shows submit while
   * answering and a grey next in review.
   */
  private void setBottomBtnState(int currentPager) {
    lastTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_last_question));
    if (currentPager == 1) {
      lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.gray));
      lastTestImg.setImageResource(R.drawable.exam_last_test_gray);
    } else {
      lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
      lastTestImg.setImageResource(R.drawable.exam_last_test_blue);
    }
    if (currentPager != pagerCount) {
      nextTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_next_question));
      nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
      Drawable img = ResourcesUtils.getDrawable(R.drawable.exam_next_test_blue);
      img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
      nextTestTv.setCompoundDrawables(null, null, img, null);

    } else if (viewModel) {
      nextTestTv.setText(ResourcesUtils.getString(R.string.ems_paper_submit));
    } else {
      nextTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_next_question));
      nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.gray));
      Drawable img = ResourcesUtils.getDrawable(R.drawable.exam_next_test_gray);
      img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
      nextTestTv.setCompoundDrawables(null, null, img, null);
    }

  }

  /**
   * Time is up, so the current answer is saved and the paper submitted without the confirmation
   * dialog.
   */
  private void forceSubmit() {
    viewPager.saveUserAnswer(viewPager.getCurrentPager(), 0, false);
    submitOrTemporaryPaper(true);
  }

  /**
   * With a 30 minute exam, remainingTime starts at 1800; the first tick makes it 1799 and
   * surplusTime 1800 - 1799 + 1 = 2. Once remainingTime is 1 or less the tick posts SUBMIT_EXAM
   * instead of another tick.
   */
  private void updateUI() {
    if (timeHandler != null) {
      remainingTime--;
      surplusTime = (examInfo.getExamDuration() * 60 - remainingTime) + 1;
      updateExamTimer();
      if (remainingTime <= 1) {
        timeHandler.sendEmptyMessage(SUBMIT_EXAM);
      } else {
        timeHandler.sendEmptyMessageDelayed(UPDATE_UI, 1000);
      }
    }
  }

  //考试倒计时
  private void updateExamTimer() {
    // The formatted time is placed into the string resource and split on ':', so the result must
    // have at least three fields for hours, minutes and seconds.
    String remainingTime = ExamUtil.formatTime(this.remainingTime);
    String[] times = ResourcesUtils.getString(R.string.ems_exam_remaining_time, remainingTime).split(":");
    timeHour.setText(times[0]);
    timeMinute.setText(times[1]);
    timeSecond.setText(times[2]);
  }

  @Override
  public void showErrorMessage(AppErrorInfo appErrorInfo) {
    ActivityUtils.showMiddleShortToast(this, appErrorInfo.getCause());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // With the field null, a tick still delivered after destruction does nothing in updateUI and
    // posts no further tick, ending the countdown.
    timeHandler = null;
  }

  /**
   * Back closes the answer sheet if it is open; otherwise it follows the same quit flow as the
   * return button.
   */
  @Override
  public void onBackPressed() {
    boolean isShow = userSheetLayout.isShown();
    if (isShow) {
      userSheetLayout.setVisibility(View.GONE);
      paperFragment.setVisibility(View.VISIBLE);
      updateProgressStatus();
    } else {
      quitExam();
    }
  }
}
