/*
 * Runs a timed practice exam whose questions and saved answers come from ExamLocalStore, in an
 * answering mode or a read-only review mode chosen by the "view_model" extra. onCreate loads the
 * data, then finds the views, then builds the guide, title, question pager, countdown and answer
 * sheet, and each later step uses what the earlier ones set. A main-thread Handler ticks the
 * countdown once a second and hands the paper in when time runs out. The user can also submit
 * through a confirm dialog, or leave with a temporary save. A submit builds an ExamResult from the
 * stored details and gives it to ExamResultPresenter, and the ExamNoticeView callbacks show the
 * outcome and then open the grade screen or close. Some button labels also serve as state: click
 * handlers compare the text that other methods set to decide what a tap means.
 */
package com.galmetra.android.defaults.activity.race.ui;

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
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.race.adapter.RaceExamLocatedAdapter;
import com.galmetra.android.defaults.activity.race.adapter.RaceSheetListViewAdapter;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.guard.ems.adapter.ExamQuestionAdapter;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.guard.ems.domain.JsonStatus;
import com.galmetra.android.guard.ems.enums.ViewAnswerType;
import com.galmetra.android.guard.ems.view.ExamViewPager;
import com.galmetra.android.guard.ems.view.ExamNoticeView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import exam.local.ExamLocalStore;
import exam.presenter.ExamResultPresenter;
import app.exam.util.ConfirmDialog;
import app.exam.util.ExamUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Implements RaceExamLocatedAdapter.CallBack so the answer-sheet list can report a chosen question
 * through setIndex.
 */
public class RaceSimulatedExamActivity extends BaseMVPActivity<ExamResultPresenter>
        implements ExamNoticeView, View.OnClickListener, RaceExamLocatedAdapter.CallBack {
    /**
     * Pages are 0-based as returned by getCurrentPager; the progress text and bottom buttons work
     * with that index plus one.
     */
    private ExamViewPager viewPager;
    private TextView timeHour, timeMinute, timeSecond;
    private FrameLayout paperFragment;
    private ImageView errorImg, submitImg;
    private ListView listView;
    private RelativeLayout submitSuccessLayout;
    private LinearLayout paperTimeLayout, submitPaperLayout, linearLayoutData;
    private LinearLayout undeterminedLayout, guidePaperLayout;
    private TextView scoreTv;
    private TextView passTv;
    private TextView examTimeToast;
    private CheckBox checkBoxUndetermined;
    private LinearLayout answerSheet, userSheetLayout;
    private RaceSheetListViewAdapter listViewAdapter;
    /**
     * Page order follows this list, so index N of the pager is examItemList.get(N) throughout the
     * class.
     */
    private List<ExamItem> examItemList;
    /**
     * Loaded once in initData and read by the timer setup and the first review page; a submit
     * queries the store again instead of using this list.
     */
    private List<ExamResultDetail> examResultDetailList;
    private TextView examTimer, nextTestTv, lastTestTv, submitPaperTv;
    private ExamInfo examInfo;
    /**
     * True means answering mode, false means review mode; it comes from the intent and defaults to
     * true.
     */
    private boolean viewModel = true;
    private ImageView questionsVarietyImg, lastTestImg, guideImageView;
    /**
     * Set from the pager adapter's count and compared with the 1-based position to detect the last
     * question.
     */
    private int pagerCount = 0;
    private String paperId = "";
    /**
     * Holds a pending jump target from the answer sheet; -1 means there is none.
     */
    private int currentPosition = -1;
    /**
     * Set only when the user confirms leaving, so showTemporaryExam knows to close the screen
     * after the temporary save.
     */
    private boolean isExit = false;
    /**
     * Sent as the exam time of the result; it stays 0 until the first countdown tick sets it in
     * updateUI.
     */
    private int surplusTime = 0;
    private final int UPDATE_UI = 500;
    private final int SUBMIT_EXAM = 1000;
    /**
     * Seconds left on the countdown; 0 when the exam has no duration.
     */
    private int remainingTime = 0;
    /**
     * Written by showExamResult before it asks for data, and read by showExamData to choose
     * between opening the grade screen and closing.
     */
    boolean isCommitSuccess;
    private String categoryId;
    /**
     * Kept only for a full submit, so that the grade screen receives the same result that was
     * sent.
     */
    private ExamResult localResult;
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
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

    /**
     * Maps item id to its undetermined flag; it is static, so it outlives this instance and is
     * replaced on each initData.
     */
    public static HashMap<String, Boolean> checkMap;

    /**
     * Toggles between the answer sheet and the question pane; quitExam uses it to close the sheet
     * before any quit prompt appears.
     */
    private void clickNavBtn() {
        boolean isUserSheetLayout = userSheetLayout.isShown();
        int cPid = viewPager.getCurrentPager();
        if (isUserSheetLayout) {
            userSheetLayout.setVisibility(View.GONE);
            paperFragment.setVisibility(View.VISIBLE);
            updateProgressStatus();
        } else {
            // As in forceSubmit, the current page is stored before the sheet is refreshed, so the
            // sheet shows the latest answer.
            viewPager.gotoPager(cPid, 0, false);
            listViewAdapter.refresh(cPid);
            userSheetLayout.setVisibility(View.VISIBLE);
            paperFragment.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the current answer and refreshes the sheet first, because the unanswered count comes
     * from the sheet adapter.
     */
    private void clickSubmitBtn() {
        viewPager.gotoPager(viewPager.getCurrentPager(), 0, false);
        listViewAdapter.refresh(viewPager.getCurrentPager());
        // With 3 unanswered questions the message becomes the variant that takes the count,
        // formatted with 3; with 0 the plain message stays.
        int notAnswerCount = listViewAdapter.getNotAnswerCount();
        String dialogMessage = ResourcesUtils.getString(R.string.ems_submit_dialog_message);
        if (notAnswerCount > 0) {
            dialogMessage = ResourcesUtils.getString(R.string.ems_submit_dialog_message_content, notAnswerCount);
        }

        // Only the positive button acts; it sends the full paper, and the negative button just
        // closes the dialog.
        ConfirmDialog.showConfirmDialog(this, new ConfirmDialog.DialogCallback() {
            @Override
            public void positive() {
                submitOrTemporaryPaper(true);
            }

            @Override
            public void negative() {

            }
        }, ResourcesUtils.getString(R.string.ems_submit_dialog_title), dialogMessage, "继续提交", "取消");
    }

    /**
     * Reached only through the SUBMIT_EXAM message when time runs out, so it skips the confirm
     * dialog.
     */
    private void forceSubmit() {
        // The answer on the page shown is saved first, as a tap on submit does.
        viewPager.gotoPager(viewPager.getCurrentPager(), 0, false);
        submitOrTemporaryPaper(true);
    }

    /**
     * Runs after initView, because the title, pager, timer and sheet setup use views and data that
     * initData and initView have already set.
     */
    private void initComponent() {
        initGuideView();
        initTitle();
        initViewPager();
        initTimer();
        initLocatedData();
    }

    /**
     * Expects the "ems_exam" extra to hold an ExamInfo; examInfo is dereferenced at once, so the
     * screen cannot start without it.
     */
    private void initData() {
        Intent intent = getIntent();
        examInfo = (ExamInfo) intent.getSerializableExtra("ems_exam");
        viewModel = intent.getBooleanExtra("view_model", true);
        paperId = intent.getStringExtra("paperId");
        // Both lists come from local storage keyed by exam id; later code reads element 0 of each,
        // so each must hold at least one entry.
        examItemList = ExamLocalStore.queryExamItems(examInfo.getExamId());
        examResultDetailList = ExamLocalStore.queryExamResultDetails(examInfo.getExamId());
        // Rebuilt from the stored details so each checkbox starts from the saved undetermined
        // flag; a duplicate item id keeps the last value.
        checkMap = new HashMap<>();
        for (ExamResultDetail examResultDetail : examResultDetailList) {
            String itemId = examResultDetail.getItemId();
            Boolean undetermined = examResultDetail.getUndetermined();
            checkMap.put(itemId, undetermined);
        }
        categoryId = intent.getStringExtra(ExerciseConstants.CATEGORY_ID);
    }

    /**
     * The guide picture shows until it is tapped once, and the saved false flag then hides it on
     * later visits.
     */
    private void initGuideView() {
        guideImageView = (ImageView) findViewById(R.id.exam_guide_imageview);
        if (TbcSharedpreferences.get("exam_guide_view", true)) {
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

    /**
     * Needs listView from initView and the item list from initData; the adapter gets this activity
     * as its callback target.
     */
    private void initLocatedData() {
        listViewAdapter = new RaceSheetListViewAdapter(examItemList, this, examInfo.getExamId(), viewModel);
        listView.setAdapter(listViewAdapter);
    }

    /**
     * Chooses the starting remaining seconds, then either starts the countdown, shows an
     * unlimited-time label, or shows the review label.
     */
    private void initTimer() {
        paperTimeLayout = (LinearLayout) findViewById(R.id.exam_paper_time_layout);
        examTimeToast = (TextView) findViewById(R.id.exam_paper_clock_text);
        timeHour = (TextView) findViewById(R.id.exam_paper_clock_time_hour);
        timeMinute = (TextView) findViewById(R.id.exam_paper_clock_time_minute);
        timeSecond = (TextView) findViewById(R.id.exam_paper_clock_time_second);
        examTimer = (TextView) findViewById(R.id.exam_paper_clock_time_tv);
        // This local variable hides the field of the same name, so the field is not touched here.
        Integer surplusTime = 0;
        // The last detail with a positive exit time wins; for exit times null, 600 and 0 the
        // countdown resumes at 600 seconds.
        for (ExamResultDetail detail : examResultDetailList) {
            if (detail.getExitExamTime() != null && detail.getExitExamTime() > 0) {
                surplusTime = detail.getExitExamTime();
            }
        }
        // With no saved time and a duration of 45 minutes, remainingTime becomes 45 * 60 = 2700.
        if (surplusTime > 0) {
            remainingTime = surplusTime;
        } else if (examInfo.getExamDuration() != null) {
            remainingTime = examInfo.getExamDuration() * 60;
        } else {
            // no duration means the exam has no time limit
            remainingTime = 0;
        }
        // The countdown runs only in answering mode with a positive duration, since updateUI
        // multiplies the duration and would fail on null.
        if (viewModel) {
            if (examInfo.getExamDuration() != null && examInfo.getExamDuration() > 0) {
                // Sent with no delay, so the first tick subtracts one second at once and later
                // ticks follow every 1000 ms.
                timeHandler.sendEmptyMessage(UPDATE_UI);
            } else {
                paperTimeLayout.setVisibility(View.GONE);
                examTimer.setVisibility(View.VISIBLE);
                examTimer.setText(ResourcesUtils.getString(R.string.ems_exam_unlimited_time));
            }
        } else {
            // Review mode hides the clock and shows a larger white text label instead.
            examTimeToast.setText(R.string.ems_exam_look_paper);
            examTimeToast.setVisibility(View.VISIBLE);
            paperTimeLayout.setVisibility(View.GONE);
            examTimeToast.setTextSize(24);
            examTimeToast.setTextColor(ResourcesUtils.getColor(R.color.white));
        }
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_exam_paper_tittle);
        titleTv.setText(examInfo.getExamName());
    }

    /**
     * Finds the views, fills the pass line and score, sets the controls for the first question and
     * wires up the back button and the undetermined checkbox.
     */
    private void initView() {
        TextView backBtn = (TextView) findViewById(R.id.iv_back);
        questionsVarietyImg = (ImageView) findViewById(R.id.exam_questions_variety_img);
        // The icon for the first question is set here because onPageSelected fires only when the
        // page changes.
        questionsVarietyImg.setImageResource(ExamUtils.getQuestionTypeIcon(examItemList.get(0).getItemType()));
        lastTestImg = (ImageView) findViewById(R.id.exam_paper_last_test_img);
        passTv = (TextView) findViewById(R.id.exam_paper_pass_thread);
        scoreTv = (TextView) findViewById(R.id.exam_pager_score);
        // When the pass rate prints as empty text, a 60% line is shown; otherwise the stripped
        // value gets a percent sign added.
        if (!StringUtils.isNotEmpty(examInfo.getPassRate().toString())) {
            passTv.setText(ResourcesUtils.getString(R.string.exam_paper_pass_thread, "60%"));
        } else {
            String passRate = ExamUtils.stripSuffix(examInfo.getPassRate().toString()) + "%";
            passTv.setText(ResourcesUtils.getString(R.string.exam_paper_pass_thread, passRate));
        }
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
        lastTestTv.setOnClickListener(this);
        nextTestTv.setOnClickListener(this);
        answerSheet.setOnClickListener(this);
        submitPaperLayout.setOnClickListener(this);
        // Review mode hides submitting and marking, and shows the error mark for the first
        // question when its stored result is not correct.
        if (!viewModel) {
            submitPaperLayout.setVisibility(View.GONE);
            undeterminedLayout.setVisibility(View.GONE);
            if (!ExamUtils.isResultCorrect(examResultDetailList.get(0))) {
                errorImg.setVisibility(View.VISIBLE);
            }
            ExamResultDetail examResultDetail = ExamLocalStore.queryExamResultDetail(examInfo.getExamId(), examItemList.get(0).getItemId());
            // Fill, question and ascertain types never show the error mark, even when the result
            // check fails.
            if (examResultDetail.getItemType().equals("FILL") || examResultDetail.getItemType().equals("QUESTIONS") ||
                    examResultDetail.getItemType().equals("ASCERTAIN")) {
                errorImg.setVisibility(View.GONE);
            }
        } else {
            // Answering mode shows the checkbox, starting from the stored flag of the first
            // question.
            undeterminedLayout.setVisibility(View.VISIBLE);
            boolean isUndetermined = ExamLocalStore.isUndetermined(examInfo.getExamId(), examItemList.get(0).getItemId());
            checkBoxUndetermined.setChecked(isUndetermined);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitExam();
            }
        });
        // A click records the new state in checkMap against the item on the page shown;
        // ExamLocalStore is not written here.
        checkBoxUndetermined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = checkBoxUndetermined.isChecked();
                int currentPid = viewPager.getCurrentPager();
                checkMap.put(examItemList.get(currentPid).getItemId(), checked);
            }
        });
    }

    /**
     * The pager count comes from the adapter, and updateProgressStatus then needs the bottom
     * buttons found in initView.
     */
    private void initViewPager() {
        ExamQuestionAdapter pagerAdapter = new ExamQuestionAdapter(this, viewModel, examInfo, examItemList);
        // Every answer type is allowed for every question in this screen.
        pagerAdapter.setAnswerType(ViewAnswerType.valueOf("allowAll"));
        pagerCount = pagerAdapter.getCount();
        viewPager = (ExamViewPager) findViewById(R.id.exam_paper_viewpager);
        viewPager.setPagerCount(pagerCount);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new QuestionPageChangeListener());
        updateProgressStatus();
    }

    /**
     * Back and the back button both come here: an open sheet closes, a finished submit closes the
     * screen, and otherwise the mode decides.
     */
    private void quitExam() {
        if (userSheetLayout.isShown()) {
            clickNavBtn();
        } else if (submitSuccessLayout.isShown()) {
            finish();
        } else {
            if (viewModel) {
                TbcDialog.Builder builder = new TbcDialog.Builder().context(this).setTitle(R.string.ems_quit_prompt)
                        .setContent(R.string.ems_quit_exam_hint)
                        .setShadow(true).setBtnList(new int[]{R.string.cancel, R.string.confirm});
                builder.setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String str, int id, Dialog dialog) {
                        // Id 1 is the second entry of the button list, confirm; cancel only closes
                        // the dialog.
                        if (id == 1) {
                            isExit = true;
                            // The current page is stored with the remaining seconds before the
                            // temporary save, so a later session can resume from the exit time.
                            viewPager.gotoPager(viewPager.getCurrentPager(), remainingTime, false);
                            submitOrTemporaryPaper(false);
                        }
                        dialog.dismiss();
                    }
                });
                builder.build().show();
            } else {
                // Review mode keeps no local copy: the stored data for the exam is deleted before
                // the screen closes.
                ExamLocalStore.deleteExamData(examInfo.getExamId());
                finish();
            }
        }
    }

    /**
     * pId is 1-based; for a 10-question exam, pId 1 greys the previous button, and pId 10 turns
     * next into submit or greys it.
     */
    private void setBottomBtnState(int pId) {
        lastTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_last_question));
        if (pId == 1) {
            lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.gray));
            lastTestImg.setImageResource(R.drawable.exam_last_test_gray);
        } else {
            lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            lastTestImg.setImageResource(R.drawable.exam_last_test_blue);
        }
        // The text set here is what submitOrNext compares, so changing this label changes what the
        // next button does.
        if (pId != pagerCount) {
            nextTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_next_question));
            nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            Drawable drawable = ResourcesUtils.getDrawable(R.drawable.exam_next_test_blue);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nextTestTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            // In answering mode only the text changes on the last page; colour and icon keep what
            // the previous call set.
            if (viewModel) {
                nextTestTv.setText(ResourcesUtils.getString(R.string.ems_paper_submit));
            } else {
                nextTestTv.setText(ResourcesUtils.getString(R.string.ems_exam_next_question));
                nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.gray));
                Drawable drawable = ResourcesUtils.getDrawable(R.drawable.exam_next_test_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nextTestTv.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * 获取试题对错
     */
    private void showQuestionPassed(int pId) {
        // Shows the error mark when activatePager reports false for the page, then hides it again
        // for fill, question and ascertain items.
        if (viewPager.activatePager(pId)) {
            errorImg.setVisibility(View.GONE);
        } else {
            errorImg.setVisibility(View.VISIBLE);
        }
        ExamResultDetail examResultDetail = ExamLocalStore.queryExamResultDetail(examInfo.getExamId(), examItemList.get(pId).getItemId());
        if (examResultDetail.getItemType().equals("FILL") || examResultDetail.getItemType().equals("QUESTIONS") ||
                examResultDetail.getItemType().equals("ASCERTAIN")) {
            errorImg.setVisibility(View.GONE);
        }

    }

    /**
     * Tells submit from next by comparing the button text with the submit string that
     * setBottomBtnState puts on the last page.
     */
    private void submitOrNext() {
        String next = nextTestTv.getText().toString();
        if (next.equals(ResourcesUtils.getString(R.string.ems_paper_submit))) {
            clickSubmitBtn();
        } else {
            viewPager.showNextPager();
        }
    }

    /**
     * 提交试卷
     */
    private void submitOrTemporaryPaper(boolean isComplete) {
        // Read fresh from the store so the result holds every answer saved so far, including the
        // page stored just before this call.
        List<ExamResultDetail> resultDetails = ExamLocalStore.queryExamResultDetails(examInfo.getExamId());
        for (ExamResultDetail examResultDetail : resultDetails) {
            // Stored item ids may carry the exam id in front. The substring assumes that is where
            // it sits, so only a leading exam id is cut. For example, exam "E1" with item "E1Q5" is sent as "Q5". These objects are
            // the queried list itself, so the change goes into the submitted details.
            if (examResultDetail.getItemId().startsWith(examInfo.getExamId())) {
                examResultDetail.setItemId(examResultDetail.getItemId().substring(examInfo.getExamId().length(),
                        examResultDetail.getItemId().length()));
            }
        }
        // Every result carries the current user, the paper id from the intent, the exam id and the
        // elapsed time counted by the countdown.
        ExamResult result = new ExamResult();
        result.setUserId(MainApplication.getCurrentUserId());
        result.setPaperId(paperId);
        result.setExamId(examInfo.getExamId());
        result.setResultDetail(resultDetails);
        result.setExamTime(surplusTime);
        Double examScore = 0d;
        Double totalScore = 0d;
        // For item scores 2, null and 3 with standard scores 2, 2 and 3, examScore becomes 5 and
        // totalScore becomes 7.
        for (ExamResultDetail examResultDetail : resultDetails) {
            if (examResultDetail.getItemScore() != null) {
                examScore += examResultDetail.getItemScore();
            }
            totalScore += examResultDetail.getStandardScore();
        }
        result.setExamScore(examScore);
        result.setMark(examScore);
        result.setTotalScore(totalScore);
        // A full submit stops the countdown, keeps the result for the grade screen and calls
        // submitResult; a temporary save uses submitResultWithProgress instead.
        if (isComplete) {
            // The countdown stops, so that its end does not hand the paper in a second time.
            if (timeHandler != null) {
                timeHandler.removeMessages(UPDATE_UI);
                timeHandler.removeMessages(SUBMIT_EXAM);
            }
            localResult = result;
            mPresenter.submitResult(result);
        } else {
            // isExit goes with the save, and showTemporaryExam reads the same field to decide
            // whether to close.
            mPresenter.submitResultWithProgress(result, isExit);
        }
    }

    /**
     * Formats remainingTime through a string resource and spreads its parts across the hour,
     * minute and second views.
     */
    private void updateExamTimer() {
        String time = ResourcesUtils.getString(R.string.ems_exam_remaining_time, ExamUtils.formatSeconds(remainingTime));
        // Relies on the formatted text splitting into at least three colon-separated pieces, in
        // hour, minute, second order.
        String[] times = time.split(":");
        timeHour.setText(times[0]);
        timeMinute.setText(times[1]);
        timeSecond.setText(times[2]);
    }

    /**
     * Shows the 1-based position and the total, then updates the bottom buttons for that position.
     */
    private void updateProgressStatus() {
        int currentPosition = viewPager.getCurrentPager() + 1;
        ((TextView) findViewById(R.id.exam_paper_current_item)).setText("" + currentPosition);
        ((TextView) findViewById(R.id.exam_paper_total_items)).setText("" + pagerCount);
        setBottomBtnState(currentPosition);
    }

    /**
     * One countdown tick: it lowers the remaining seconds, records the elapsed time, redraws the
     * clock and schedules either the next tick or the forced submit.
     */
    private void updateUI() {
        // onDestroy clears the handler, so a tick still queued stops here and the chain of delayed
        // ticks ends.
        if (timeHandler == null) {
            return;
        }
        remainingTime -= 1;
        // For a 30-minute exam after the first tick, remainingTime is 1799 and surplusTime is 1800
        // - 1799 + 1 = 2.
        surplusTime = examInfo.getExamDuration() * 60 - remainingTime + 1;
        updateExamTimer();
        // Starting from 3, the ticks give 2 and then 1, and at 1 the paper is handed in instead of
        // waiting for 0.
        if (remainingTime <= 1) {
            timeHandler.sendEmptyMessage(SUBMIT_EXAM);
        } else {
            timeHandler.sendEmptyMessageDelayed(UPDATE_UI, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // An open answer sheet closes first; only the question pane leads on to the quit flow.
        if (userSheetLayout.isShown()) {
            userSheetLayout.setVisibility(View.GONE);
            paperFragment.setVisibility(View.VISIBLE);
            updateProgressStatus();
        } else {
            quitExam();
        }
    }

    @Override
    public void onClick(View v) {
        int currentPid = viewPager.getCurrentPager();
        switch (v.getId()) {
            case R.id.exam_paper_last_test_tv:
                // The answer-sheet branch below relabels this button, so this label marks the open
                // sheet and a tap closes it.
                if ("返回".equals(lastTestTv.getText())) {
                    userSheetLayout.setVisibility(View.GONE);
                    paperFragment.setVisibility(View.VISIBLE);
                    updateProgressStatus();
                } else {
                    viewPager.showPrePager();
                }
                break;
            case R.id.exam_paper_submit_layout:
                clickSubmitBtn();
                break;
            // Opening the sheet stores the current page, refreshes the sheet and relabels both
            // bottom buttons as return and jump, which the other cases check.
            case R.id.exam_paper_answer_sheet_layout:
                if (userSheetLayout.isShown()) {
                    userSheetLayout.setVisibility(View.GONE);
                    paperFragment.setVisibility(View.VISIBLE);
                    updateProgressStatus();
                } else {
                    viewPager.gotoPager(currentPid, 0, false);
                    listViewAdapter.refresh(currentPid);
                    userSheetLayout.setVisibility(View.VISIBLE);
                    paperFragment.setVisibility(View.GONE);
                    // The guide strip is hidden in review mode only.
                    if (!viewModel) {
                        guidePaperLayout.setVisibility(View.GONE);
                    }
                    lastTestImg.setImageResource(R.drawable.exam_last_test_red);
                    lastTestTv.setTextColor(ResourcesUtils.getColor(R.color.red));
                    lastTestTv.setText("返回");
                    nextTestTv.setText("跳转");
                    nextTestTv.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
                    Drawable drawable = ResourcesUtils.getDrawable(R.drawable.exam_next_test_blue);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    nextTestTv.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.exam_paper_next_test_tv:
                // The jump label is the one set when the sheet opens; any other text falls through
                // to submit-or-next.
                if ("跳转".equals(nextTestTv.getText())) {
                    paperFragment.setVisibility(View.VISIBLE);
                    userSheetLayout.setVisibility(View.GONE);
                    // currentPosition is cleared before the pager moves, so a page change cannot
                    // reuse the same target.
                    if (currentPosition != -1) {
                        int temCp = currentPosition;
                        currentPosition = -1;
                        viewPager.setCurrentItem(temCp);
                    }
                    updateProgressStatus();
                } else {
                    submitOrNext();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must come first, since initView reads the loaded lists and examInfo to set up
        // the first question.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_paper);
        initData();
        initView();
        initComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler ends the countdown, because updateUI returns at once when it is
        // null.
        timeHandler = null;
    }

    @Override
    public void setIndex(int index) {
        currentPosition = index;
        paperFragment.setVisibility(View.VISIBLE);
        userSheetLayout.setVisibility(View.GONE);
        if (currentPosition != -1) {
            viewPager.setCurrentItem(currentPosition);
            currentPosition = -1;
        }
        updateProgressStatus();
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        ActivityUtils.showMiddleShortToast(this, errorInfo.getCause());
    }

    @Override
    public void showExamData(ExamInfo examInfo) {
        if (examInfo == null) {
            ActivityUtils.showShortToast(this, "暂无数据");
        } else {
            if (examInfo.getDoubleMark().doubleValue() != -1) {
                // After a successful submit the grade screen receives the category id, the exam
                // info and the result that was sent, and this screen closes.
                if (isCommitSuccess) {
                    Intent intent = new Intent(this, RaceGradeMainActivity.class);
                    intent.putExtra("exam_category_id", categoryId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ExerciseConstants.EXAM_INFO, examInfo);
                    bundle.putSerializable(RaceGradeMainActivity.EXAM_RESULT, localResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    // After a failed submit the screen stays for two seconds so the failure
                    // message can be read, then closes on the main thread.
                    Observable.timer(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long t) {
                            finish();
                            return null;
                        }
                    }).subscribe();
                }
            }
        }
    }

    @Override
    public void showExamNotice(String messageObj) {

    }

    @Override
    public void showExamResult(JsonStatus examResultStatus) {
        linearLayoutData.setVisibility(View.GONE);
        submitSuccessLayout.setVisibility(View.VISIBLE);
        if (examResultStatus.isSuccess()) {
            submitPaperTv.setText("提交试卷成功");
            submitImg.setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.exam_paper_submit_success));
            ExamLocalStore.deleteExamData(examInfo.getExamId());
            isCommitSuccess = true;
        } else {
            submitPaperTv.setText("提交试卷失败");
            submitImg.setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.exam_paper_submit_failed));
            ActivityUtils.showMiddleShortToast(RaceSimulatedExamActivity.this, ExamUtils.getExamErrorMessage(examResultStatus.getMessage()));
            isCommitSuccess = false;
        }
        mPresenter.loadData(examInfo.getExamId());
    }

    @Override
    public void showTemporaryExam(JsonStatus status) {
        if (isExit) {
            finish();
        }
    }

    @Override
    protected ExamResultPresenter initPresenter() {
        return new ExamResultPresenter(this);
    }

    /**
     * Keeps the type icon, the undetermined checkbox or the error mark, and the progress in step
     * with the page that the user lands on.
     */
    class QuestionPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            int questionsVarietyImgId = ExamUtils.getQuestionTypeIcon(examItemList.get(position).getItemType());
            questionsVarietyImg.setImageResource(questionsVarietyImgId);
            if (viewModel) {
                // The checkbox state comes from the stored flag, not from checkMap, so a flag set
                // with the checkbox but not yet stored does not show here.
                boolean isUndetermined = ExamLocalStore.isUndetermined(examInfo.getExamId(), examItemList.get(position).getItemId());
                if (isUndetermined) {
                    checkBoxUndetermined.setChecked(true);
                } else {
                    checkBoxUndetermined.setChecked(false);
                }
                // In answering mode the pager is also told about the new page through the
                // two-argument gotoPager.
                viewPager.gotoPager(position, false);
            } else {
                // Review mode shows or hides the error mark for the new page.
                showQuestionPassed(position);
            }
            updateProgressStatus();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

}
