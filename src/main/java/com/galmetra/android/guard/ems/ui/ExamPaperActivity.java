/*
 * Runs one exam paper on screen. onCreate reads the exam and the mode from the Intent and loads
 * questions and stored answer details from ExamLocalStore. It then builds the question pager, the
 * answer sheet list and the countdown, in that order, because each step reads fields the one
 * before set. In answering mode (viewMode true) answers are saved through the presenter while the
 * user works, every 300 remaining seconds and on every fifth page, and are handed in on
 * confirmation, when the clock ends or when the server reports a forced hand-in. In review mode
 * correct items are dropped and each page shows whether its answer was wrong. Presenter results
 * come back through the ExamNoticeView callbacks, and jumpPosition and undeterminedItems are
 * static, so they outlive any one instance.
 */
package com.galmetra.android.guard.ems.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.guard.ems.adapter.ExamQuestionAdapter;
import com.galmetra.android.guard.ems.adapter.ExamSheetTypeAdapter;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.guard.ems.domain.JsonStatus;
import com.galmetra.android.guard.ems.enums.ViewAnswerType;
import com.galmetra.android.guard.ems.view.ExamNoticeView;
import com.galmetra.android.guard.ems.view.ExamViewPager;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import app.exam.util.ConfirmDialog;
import app.exam.util.ExamUtils;
import app.exam.util.FlatDialog;
import exam.local.ExamLocalStore;
import exam.presenter.ExamResultPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class ExamPaperActivity extends BaseMVPActivity<ExamResultPresenter> implements ExamNoticeView, View.OnClickListener{

	/**
	 * Index chosen on the answer sheet, read and reset to -1 by the jump button; -1 means nothing
	 * was chosen. Being static, it is shared by every instance of this activity.
	 */
	private static int jumpPosition = -1;
	private ImageView lastTestImage;
	private TextView passRateText;
	private TextView scoreText;
	private RelativeLayout submitSuccessLayout;
	private LinearLayout answerSheetLayout;
	private LinearLayout dataLayout;
	private ListView answerListView;
	private LinearLayout submitLayout;
	private LinearLayout userSheetLayout;
	private LinearLayout sheetGuideLayout;
	private FrameLayout frameLayout;
	private TextView nextTestText;
	private TextView lastTestText;
	private ExamSheetTypeAdapter sheetAdapter;
	/**
	 * True while answering the paper, false when looking over a paper; it comes from the
	 * view_model extra and picks branches in most setup and page methods.
	 */
	private boolean viewMode = true;
	private LinearLayout timeLayout;
	/**
	 * Number of pages reported by the question adapter; setBottomBtnState compares the 1-based
	 * current page with it to find the last page.
	 */
	private int pagerCount = 0;
	private TextView submitText;
	List<ExamItem> examItems;
	ExamInfo examInfo;
	private List<ExamResultDetail> resultDetails;
	private ImageView errorImage; //答错情况，是否显示错误公用一个图片
	private ImageView submitImage;
	private TextView clockText;
	private TextView hourText;
	private TextView minuteText;
	private TextView secondText;
	private TextView timeTipText;
	private LinearLayout undeterminedLayout;
	/**
	 * Item id to undetermined flag, rebuilt from the stored details each time initData runs;
	 * public and static, so it outlives the instance that filled it.
	 */
	public static HashMap<String, Boolean> undeterminedItems;
	CheckBox undeterminedCheck;
	
	private String paperId ="";
	private String examTime = "";
	ExamViewPager viewPager;
	ImageView guideImage; 
	private ImageView typeImage;
	/**
	 * Passed to submitResultWithProgress and read again in showTemporaryExam, where true makes a
	 * finished temporary save close the activity with result code 1.
	 */
	boolean exitAfterSave = false;
	
	/**
	 * Message codes for timerHandler: updateUI sends the tick code once a second and the finish
	 * code once when time runs out; a hand-in removes both pending messages.
	 */
	private final int tickMessageWhat = 500;
	private final int finishMessageWhat = 1000;
	private TextView mIvBack;	

	/**
	 * 剩余考试时间：单位-秒
	 */
	int remainingSeconds = 0;

	/**
	 * Drives the countdown; onDestroy sets it to null, and updateUI and submitOrTemporaryPaper
	 * check for null, so a tick arriving after destruction does nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler timerHandler = new ExamTimerHandler(this);
	
	/**
	 * Toggles between the answer sheet and the question pages. Closing returns to the pages and
	 * refreshes the counter and buttons; opening first records the current page with
	 * setOptionState and marks it selected in the sheet. Unlike the sheet branch of onClick, it
	 * does not relabel the bottom buttons.
	 */
	private void clickNavBtn() {
		boolean sheetShown = userSheetLayout.isShown();
		int current = viewPager.getCurrentPager();
		if (sheetShown) {
			userSheetLayout.setVisibility(View.GONE);
			frameLayout.setVisibility(View.VISIBLE);
			updateProgressStatus();
		} else {
			viewPager.setOptionState(current, 0, true);
			sheetAdapter.setSelectedIndex(current);
			userSheetLayout.setVisibility(View.VISIBLE);
			frameLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Asks for confirmation before handing in. The current page is recorded first, before the
	 * sheet adapter counts unanswered items; with, say, 3 unanswered the dialog uses the message
	 * form that takes the count, with none the plain message. SubmitConfirmListener receives the
	 * user's choice.
	 */
	private void clickSubmitBtn() {
		viewPager.setOptionState(viewPager.getCurrentPager(), 0, true);
		sheetAdapter.setSelectedIndex(viewPager.getCurrentPager());
		int unansweredCount = sheetAdapter.countUnanswered();
		String message = ResourcesUtils.getString(R.string.ems_submit_dialog_message);
		if (unansweredCount > 0){
			message = ResourcesUtils.getString(R.string.ems_submit_dialog_message_content, unansweredCount);
		}
		ConfirmDialog.showConfirmDialog(this, new SubmitConfirmListener(this), ResourcesUtils.getString(R.string.ems_submit_dialog_title),
				message, "继续提交", "取消");
	}
	
	/**
	 * Hands the paper in without the confirm dialog.
	 */
	final void forceSubmit() {
		// The answer on the page shown is saved first, as a tap on submit does.
		viewPager.setOptionState(viewPager.getCurrentPager(), 0, true);
		submitOrTemporaryPaper(true);
	}

	/**
	 * Order matters: initViewPager creates viewPager and calls updateProgressStatus, and
	 * initLocatedData needs answerListView from initView; all of them read fields set by initData.
	 */
	private void initComponent() {
		loadExamNotice();
		initGuideView();
		initTitle();
		initViewPager();
		initTimer();
		initLocatedData();
	}

	/**
	 * 拿到历史记录
	 */
	private void initData(){
		 // Reads exam, mode, paper id and exam time from the launching Intent; examInfo must be
		 // present, as its id is used right away to query local items and details.
		 Intent intent = getIntent();
		 examInfo =(ExamInfo) intent.getSerializableExtra("ems_exam");
		 viewMode = intent.getBooleanExtra("view_model", true);
		 paperId = intent.getStringExtra("paperId");
		 examTime = intent.getStringExtra("examTime");
		 examItems = ExamLocalStore.queryExamItems(examInfo.getExamId());
		 resultDetails = ExamLocalStore.queryExamResultDetails(examInfo.getExamId());
		 // In review mode both lists are filtered by ExamUtils against examInfo before anything
		 // else reads them, so pager, sheet and timer all see the reduced lists.
		 if (!viewMode) {
			ExamUtils.removeCorrectItems(examItems, examInfo);
			ExamUtils.removeCorrectDetails(resultDetails, examInfo);
		}
		 // A detail repeated for one item id overwrites the earlier flag, so the last one wins.
		 undeterminedItems = new HashMap<String,Boolean>();
		for (ExamResultDetail resultDetail : resultDetails) {
			undeterminedItems.put(resultDetail.getItemId(), resultDetail.getUndetermined());
		}
		// Review mode shows a dialog naming the answer-view permission set for this exam.
		if (!viewMode) {
			String viewRight = examInfo.getAnswerViewRight();
			String notice = "管理员设置了" + ExamUtils.getViewPermissionText(viewRight);
			ExamUtils.showLookPaperDialog(this, notice);
		}
	}
	
	private void initGuideView() {
		guideImage = (ImageView) findViewById(R.id.exam_guide_imageview);
		// The guide overlay shows unless the preference exam_guide_view has been stored as false;
		// it defaults to true.
		if (TbcSharedpreferences.get("exam_guide_view", true)) {
			guideImage.setVisibility(View.VISIBLE);
		} else {
			guideImage.setVisibility(View.GONE);
		}
		guideImage.setImageResource(R.drawable.exam_first_guide);
		guideImage.setOnClickListener(new GuideClickListener(this));
	}

	/**
	 * Built from the same item list as the pager, so a sheet index and a page index refer to the
	 * same question.
	 */
	private void initLocatedData(){
		sheetAdapter = new ExamSheetTypeAdapter(examItems,this,
				examInfo.getExamId(),viewMode);
		answerListView.setAdapter(sheetAdapter);
	}
	
    private void initTimer() {
    	timeLayout = (LinearLayout) findViewById(R.id.exam_paper_time_layout);
    	clockText = (TextView) findViewById(R.id.exam_paper_clock_text);
    	hourText = (TextView) findViewById(R.id.exam_paper_clock_time_hour);
    	minuteText = (TextView) findViewById(R.id.exam_paper_clock_time_minute);
    	secondText = (TextView) findViewById(R.id.exam_paper_clock_time_second);
    	timeTipText = (TextView) findViewById(R.id.exam_paper_clock_time_tv);
 
    	// Keeps the exitExamTime of the last detail with a positive value, later details
    	// overwriting earlier ones; 0 means none was stored.
    	Integer duration = 0;
    	for (ExamResultDetail detail : resultDetails) {
    		if (detail.getExitExamTime() != null && detail.getExitExamTime() > 0) {
    			duration = detail.getExitExamTime();
			}
    	}
		// No examTime: resume from the stored duration if any, else the exam length in minutes
		// times 60, e.g. 45 minutes gives 2700 seconds.
		if(TextUtils.isEmpty(examTime)){// 重进考试，取之前设置剩余时间
			if(duration > 0){
				remainingSeconds = duration;
			}else{
				remainingSeconds = examInfo.getExamDuration() * 60;		
			}
		}else{
			// "max" leaves remainingSeconds at 0; an h:m:s value is converted, e.g. "01:30:15"
			// gives 3600 + 1800 + 15 = 5415 seconds; any other shape falls back as in the branch
			// above.
			if(!"max".equals(examTime)){
				String[] strTimes = examTime.split(":");
				if(strTimes.length == 3 ){
					remainingSeconds = Integer.parseInt(strTimes[0]) * 60 * 60 
							+ Integer.parseInt(strTimes[1]) * 60 
							+ Integer.parseInt(strTimes[2]);
				}else{
					if(duration > 0){
						remainingSeconds = duration;
					}else{
						remainingSeconds = examInfo.getExamDuration() * 60;		
					}
				}
			}	
		}
		// Only answering mode with a limited time starts the countdown, with an immediate first
		// tick; unlimited time hides the clock and shows a text instead. Review mode puts a fixed
		// label in place of the clock and never starts the timer.
		if(viewMode){
			if("max".equals(examTime)) {
				timeLayout.setVisibility(View.GONE);
				timeTipText.setVisibility(View.VISIBLE);
				timeTipText.setText(ResourcesUtils.getString(R.string.ems_exam_unlimited_time));
			}else{
				timerHandler.sendEmptyMessage(tickMessageWhat);
			} 
		} else {
			clockText.setText(R.string.ems_exam_look_paper);
			clockText.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.GONE);
			clockText.setTextSize(24f);
			clockText.setTextColor(ResourcesUtils.getColor(com.hx.huanxin.R.color.white));
		}
	}

	private void initTitle(){
		TextView tittleText = (TextView) findViewById(R.id.tv_exam_paper_tittle);
		tittleText.setText(examInfo.getExamName());
		
	}
	private void initView(){
		mIvBack = (TextView)findViewById(R.id.iv_back);
		typeImage = (ImageView) findViewById(R.id.exam_questions_variety_img);
		// Requires at least one item: the type icon of the first question is set here, before the
		// pager exists.
		typeImage.setImageResource(ExamUtils.getQuestionTypeIcon(examItems.get(0).getItemType()));
		lastTestImage = (ImageView) findViewById(R.id.exam_paper_last_test_img);
		passRateText = (TextView) findViewById(R.id.exam_paper_pass_thread);
		scoreText = (TextView) findViewById(R.id.exam_pager_score);
		// Shows the pass rate through ExamUtils.stripSuffix with a % added; an empty value shows
		// 60%.
		if(StringUtils.isNotEmpty(examInfo.getPassRate().toString())){
			String percent = ExamUtils.stripSuffix(examInfo.getPassRate().toString()) + "%";
			passRateText.setText(ResourcesUtils.getString(R.string.exam_paper_pass_thread,percent));
		}else{
			passRateText.setText(ResourcesUtils.getString(R.string.exam_paper_pass_thread,"60%"));
		}
		scoreText.setText(ResourcesUtils.getString(R.string.exam_pager_score,examInfo.getCredit().toString()));
		submitSuccessLayout = (RelativeLayout) findViewById(R.id.exam_paper_submit_success_relativelayout);
		answerSheetLayout = (LinearLayout) findViewById(R.id.exam_paper_answer_sheet_layout);
		dataLayout = (LinearLayout) findViewById(R.id.exam_paper_data_layout);
		answerListView = (ListView) findViewById(R.id.exam_paper_located_test_listview);
		submitLayout = (LinearLayout) findViewById(R.id.exam_paper_submit_layout);
		userSheetLayout = (LinearLayout) findViewById(R.id.exam_paper_user_answer_sheet_layout);
		sheetGuideLayout = (LinearLayout) findViewById(R.id.exam_paper_sheet_guide);
		frameLayout = (FrameLayout)findViewById(R.id.exam_frame_layout);
		lastTestText = (TextView) findViewById(R.id.exam_paper_last_test_tv);
		nextTestText = (TextView) findViewById(R.id.exam_paper_next_test_tv);
		submitText = (TextView) findViewById(R.id.exam_paper_submit_text);
		undeterminedCheck = (CheckBox) findViewById(R.id.exam_paper_check_undetermined);
		undeterminedLayout = (LinearLayout) findViewById(R.id.exam_paper_undetermined_layout);
		errorImage = (ImageView) findViewById(R.id.exam_paper_error_img);
		submitImage = (ImageView) findViewById(R.id.exam_paper_submit_image);
		lastTestText.setOnClickListener(this);
		nextTestText.setOnClickListener(this);
		answerSheetLayout.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
		// Review mode hides submit and the undetermined check and sets the error image for the
		// first item; answering mode restores the first item's undetermined flag. onPageSelected
		// does the same for every later page.
		if(!viewMode){
			submitLayout.setVisibility(View.GONE);
			undeterminedLayout.setVisibility(View.GONE);
			if(!ExamUtils.isResultCorrect(resultDetails.get(0))){
				errorImage.setVisibility(View.VISIBLE);
			}
			// Fill-in, question and ascertain items never show the error image, whatever the
			// result check above decided.
			ExamResultDetail examResultDetail = ExamLocalStore.queryExamResultDetail(examInfo.getExamId() ,examItems.get(0).getItemId());
			if (examResultDetail.getItemType().equals("FILL") ||
					examResultDetail.getItemType().equals("QUESTIONS") ||
					examResultDetail.getItemType().equals("ASCERTAIN")) {
				errorImage.setVisibility(View.GONE);
			}
		} else {
			undeterminedLayout.setVisibility(View.VISIBLE);
			boolean isUndetermined = ExamLocalStore.isUndetermined(examInfo.getExamId(), examItems.get(0).getItemId());
			undeterminedCheck.setChecked(isUndetermined);
		}
		mIvBack.setOnClickListener(new BackClickListener2(this));
		undeterminedCheck.setOnClickListener(new UndeterminedClickListener(this));
	}
	
	/**
	 * The adapter gets the mode field; the local String declared on the next line shadows that
	 * field only for the rest of this method.
	 */
	private void initViewPager() {
		ExamQuestionAdapter adapter = new ExamQuestionAdapter(this, viewMode, examInfo, examItems);
		// ViewAnswerType.valueOf needs an exact constant name, so the server value is normalized
		// first.
		String viewMode = mapAnswerViewRight(examInfo.getAnswerViewRight());
		adapter.setAnswerType(ViewAnswerType.valueOf(viewMode));
		// pagerCount must be set before the updateProgressStatus call at the end, as the button
		// state compares against it.
		pagerCount = adapter.getCount();
		viewPager = (ExamViewPager) findViewById(R.id.exam_paper_viewpager);
		viewPager.setPagerCount(pagerCount);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener2());	
		updateProgressStatus();
	}
	
	/**
	 * Maps all-lowercase and all-uppercase forms to camel case, e.g. ALLOWSOME to allowSome, and
	 * empty or NO to no. Any other value, null included, is returned as given, and
	 * ViewAnswerType.valueOf throws when it is not a constant name.
	 */
	private String mapAnswerViewRight(String viewRight) {
		if("allowall".equals(viewRight) || "ALLOWALL".equals(viewRight)){
			viewRight ="allowAll";
		}else if("allowsome".equals(viewRight) || "ALLOWSOME".equals(viewRight)){
			viewRight ="allowSome";
		}else if("showright".equals(viewRight) || "SHOWRIGHT".equals(viewRight)){
			viewRight ="showRight";
		}else if("noright".equals(viewRight) || "NORIGHT".equals(viewRight)){
			viewRight ="noRight";
		}else if("".equals(viewRight) || "NO".equals(viewRight)){
			viewRight ="no";
		}
		return viewRight;
	}
	
	/**
	 * Handles leaving in three steps: an open answer sheet is only closed; after a hand-in the
	 * activity finishes with result code 1 and the exam id under EXAMID; otherwise a confirm
	 * dialog is shown, its listener and text chosen by mode.
	 */
	final void quitExam() {
		if (userSheetLayout.isShown()) {
			clickNavBtn();
			return;
		}
		if (submitSuccessLayout.isShown()) {
			Intent data = new Intent();
			data.putExtra("EXAMID", examInfo.getExamId());
			setResult(1, data);
			finish();
			return;
		}
		if (viewMode) {
			ConfirmDialog.showConfirmDialog(this, new QuitConfirmListener(this), 
					ResourcesUtils.getString(R.string.ems_quit_prompt), 
					ResourcesUtils.getString(R.string.ems_quit_exam_hint));
		} else {
			ConfirmDialog.showConfirmDialog(this, new QuitCancelListener(this), 
					ResourcesUtils.getString(R.string.ems_quit_prompt), 
					ResourcesUtils.getString(R.string.ems_exit_look_exam_paper));
		}
	}

	/**
	 * currentPager is 1-based. Page 1 grays out previous. On the last page answering mode relabels
	 * next with the submit text, which submitOrNext compares against, and review mode grays it
	 * out. With 10 pages, pages 1 to 9 show next in the theme color and page 10 shows submit while
	 * answering.
	 */
	private void setBottomBtnState(int currentPager) {
		lastTestText.setText(ResourcesUtils.getString(R.string.ems_exam_last_question));
		if (currentPager == 1) {
			lastTestText.setTextColor(ResourcesUtils.getColor(com.hx.huanxin.R.color.gray));
			lastTestImage.setImageResource(R.drawable.exam_last_test_gray);
		} else {
			lastTestText.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			lastTestImage.setImageResource(R.drawable.exam_last_test_blue);
		}
		if(currentPager != pagerCount){
			nextTestText.setText(ResourcesUtils.getString(R.string.ems_exam_next_question));
			nextTestText.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			Drawable leftDrawable = getResources().getDrawable(R.drawable.exam_next_test_blue);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			nextTestText.setCompoundDrawables(null, null, leftDrawable, null);
		}else if(viewMode){
			nextTestText.setText(ResourcesUtils.getString(R.string.ems_paper_submit));
		}else{
			nextTestText.setText(ResourcesUtils.getString(R.string.ems_exam_next_question));
			nextTestText.setTextColor(ResourcesUtils.getColor(com.hx.huanxin.R.color.gray));
			Drawable leftDrawable = getResources().getDrawable(R.drawable.exam_next_test_gray);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			nextTestText.setCompoundDrawables(null, null, leftDrawable, null);
		}
	}
	
	/**
	 * position is 0-based. activatePager decides the error image: true hides it, false shows it.
	 */
	private void showQuestionPassed(int position) {
    	if(viewPager.activatePager(position)){
			errorImage.setVisibility(View.GONE);
		}else{
			errorImage.setVisibility(View.VISIBLE);
		}
		ExamResultDetail examResultDetail = ExamLocalStore.queryExamResultDetail(examInfo.getExamId() ,examItems.get(position).getItemId());
		if (examResultDetail.getItemType().equals("FILL") || 
				examResultDetail.getItemType().equals("QUESTIONS") ||
				examResultDetail.getItemType().equals("ASCERTAIN")) {
			errorImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Decides by the label set in setBottomBtnState, so both must use the same string resource.
	 */
	private void submitOrNext() {
		if ((nextTestText.getText().toString()).equals(ResourcesUtils.getString(R.string.ems_paper_submit))) {
			clickSubmitBtn();
		} else {
			viewPager.showNextPager();
		}
	}

	/**
	 * Builds the result from every detail in local storage, not from the resultDetails field, and
	 * sums item scores, skipping null ones: 2.0, null and 3.5 give 5.5.
	 */
	final void submitOrTemporaryPaper(boolean submit) {
		List<ExamResultDetail> details = ExamLocalStore.queryExamResultDetails(examInfo.getExamId());
		ExamResult examResult = new ExamResult();
		examResult.setUserId(MainApplication.getUserId_2());
		examResult.setPaperId(paperId);
		examResult.setExamId(examInfo.getExamId());
		examResult.setResultDetail(details);
		Double score = 0D;
		for (ExamResultDetail temp : details) {
			if (temp.getItemScore() != null){
				score += temp.getItemScore();
			}
		}
		examResult.setExamScore(score);
		// true hands the paper in and stops the clock; false is a temporary save that keeps the
		// clock running and may close the activity later through exitAfterSave.
		if (submit) {
			// The clock stops, so that its end does not hand the paper in a second time.
			if (timerHandler != null) {
				timerHandler.removeMessages(tickMessageWhat);
				timerHandler.removeMessages(finishMessageWhat);
			}
			mPresenter.submitResult(examResult);
		} else {
			mPresenter.submitResultWithProgress(examResult, exitAfterSave);
		}
	}

	/**
	 * Called once per tick. Remaining time that is a positive multiple of 300 triggers a temporary
	 * save, e.g. at 600 and 300 but not at 0. The formatted text must split on colons into at
	 * least three fields for hour, minute and second.
	 */
	private void updateExamTimer() {
		String remainingTime = ExamUtils.formatSeconds(remainingSeconds);
		//每忙考5分钟保存一次考试(练习)结果
		if(this.remainingSeconds % 300 == 0 && remainingSeconds > 0){
			submitOrTemporaryPaper(false);
		}
		String strTime = ResourcesUtils.getString(R.string.ems_exam_remaining_time, remainingTime);
		String[] tempTimes = strTime.split(":");
		hourText.setText(tempTimes[0]);
		minuteText.setText(tempTimes[1]);
		secondText.setText(tempTimes[2]);
	}

	/**
	 * Shows the 1-based current page and the total, then updates the bottom buttons to match.
	 */
	private void updateProgressStatus() {
    	int currentPager = viewPager.getCurrentPager() + 1;
    	((TextView)findViewById(R.id.exam_paper_current_item)).setText(currentPager + "");
    	((TextView)findViewById(R.id.exam_paper_total_items)).setText(pagerCount + "");
    	setBottomBtnState(currentPager);
    }
	
	/**
	 * One countdown step. Starting from 3, the count drops to 2 and the next tick is scheduled
	 * 1000 ms later; on that tick it drops to 1 and the finish message is sent instead, so no
	 * further tick is scheduled here.
	 */
	final void updateUI() {
		if(timerHandler == null){
			return;
		}
		this.remainingSeconds--;
		updateExamTimer();
		if (this.remainingSeconds <= 1) {
			timerHandler.sendEmptyMessage(finishMessageWhat);
		} else {
			timerHandler.sendEmptyMessageDelayed(tickMessageWhat, 1000L);
		}
	}

	/**
	 * Back closes an open answer sheet directly, without the button relabelling; otherwise
	 * quitExam decides.
	 */
	@Override
	public void onBackPressed() {
		if (userSheetLayout.isShown()) {
			userSheetLayout.setVisibility(View.GONE);
			frameLayout.setVisibility(View.VISIBLE);
			updateProgressStatus();
		} else {
			quitExam();
		}
	}
	
	@Override
	public void onClick(View v) {
		int current = viewPager.getCurrentPager();
		switch (v.getId()) {
		// Opening the sheet relabels the bottom buttons with the literal texts 返回 and 跳转; the
		// cases below test for these same literals to tell sheet actions from page navigation, so
		// a change to one must be made in both places.
		case R.id.exam_paper_answer_sheet_layout:
			boolean sheetShown = userSheetLayout.isShown();
			if (sheetShown) {
				userSheetLayout.setVisibility(View.GONE);
				frameLayout.setVisibility(View.VISIBLE);
				updateProgressStatus();
			} else {
				viewPager.setOptionState(current, 0, true);
				sheetAdapter.setSelectedIndex(current);
				userSheetLayout.setVisibility(View.VISIBLE);
				frameLayout.setVisibility(View.GONE);
				if(!viewMode){
					sheetGuideLayout.setVisibility(View.GONE);
				}
				lastTestImage.setImageResource(R.drawable.exam_last_test_red);
				lastTestText.setTextColor(ResourcesUtils.getColor(com.hx.huanxin.R.color.red));
				lastTestText.setText("返回");
				nextTestText.setText("跳转");
				nextTestText.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
				Drawable leftDrawable = getResources().getDrawable(R.drawable.exam_next_test_blue);
				leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
				nextTestText.setCompoundDrawables(null, null, leftDrawable, null);
			}
			break;
		case R.id.exam_paper_submit_layout:
			clickSubmitBtn();
			break;
		case R.id.exam_paper_last_test_tv:
			if ("返回".equals(lastTestText.getText())) {
				userSheetLayout.setVisibility(View.GONE);
				frameLayout.setVisibility(View.VISIBLE);
				updateProgressStatus();
			}else {
				viewPager.showPrePager();
			}
			break;
		// Jump closes the sheet and moves to the index stored through setJumpPosition, then clears
		// it, so a later jump without a new choice stays on the current page.
		case R.id.exam_paper_next_test_tv:
			if ("跳转".equals(nextTestText.getText())) {
				frameLayout.setVisibility(View.VISIBLE);
				userSheetLayout.setVisibility(View.GONE);
				int jumpPosition = ExamPaperActivity.jumpPosition;
				if (jumpPosition != -1) {
					ExamPaperActivity.jumpPosition = -1;
					viewPager.setCurrentItem(jumpPosition);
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
	
	/**
	 * initData must run first: initView reads examItems and resultDetails, and initComponent needs
	 * the views that initView finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_exam_paper);
		initData();
		initView();
		initComponent();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Cleared so that a tick still pending after destruction returns early in updateUI.
		timerHandler = null;
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		super.showErrorMessage(errorInfo);
		ActivityUtils.showShortToast(this, errorInfo.getCause());
	}

	@Override
	public void showExamData(ExamInfo exam) {
		if (exam == null) {
			ActivityUtils.showShortToast(this, "暂无数据");
		} else {
			if(exam.getDoubleMark() != -1){
				Observable.timer(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map(new DelayedExamShowTask(this, exam)).subscribe();
			}
		}
	}

	@Override
	public void showExamNotice(String message) {
		FlatDialog dialog = new FlatDialog(this);
        dialog.setTitle(ResourcesUtils.getString(R.string.ems_exam_notice_title));
        dialog.setMessage(message);
        dialog.setActionsVisible(true);
        dialog.setOkButton(ResourcesUtils.getString(R.string.ems_exam_notice_ok));
        dialog.show();
	}

	/**
	 * Shown after a hand-in: the paper area is replaced by the result view. Only success deletes
	 * the exam's local data; on failure the server message goes through ExamUtils for the toast.
	 * Both cases then ask the presenter to load the exam again.
	 */
	@Override
	public void showExamResult(JsonStatus status) {
		dataLayout.setVisibility(View.GONE);
		submitSuccessLayout.setVisibility(View.VISIBLE);
		if (status.isSuccess()) {
			submitText.setText("提交试卷成功");
			submitImage.setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.exam_paper_submit_success));
			ExamLocalStore.deleteExamData(examInfo.getExamId());
		} else {
			submitText.setText("提交试卷失败");
			submitImage.setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.exam_paper_submit_failed));
			String message = ExamUtils.getExamErrorMessage(status.getMessage());
			ActivityUtils.showShortToast(this, message);
		}
		mPresenter.loadData(examInfo.getExamId());
	}
	
	/**
	 * Result of a temporary save. Success or failure is only logged; a MANDATORY_ASSIGNMENT
	 * message, in any letter case, turns the save into a hand-in.
	 */
	@Override
	public void showTemporaryExam(JsonStatus status) {
		if(!status.isSuccess()){
			Log.i("TAG", "暂存试卷失败");
		}else{
			Log.i("TAG", "暂存试卷成功");
		}
		if ("MANDATORY_ASSIGNMENT".equalsIgnoreCase(status.getMessage())) {
			ActivityUtils.showLongToast(this, "您已被强制交卷");
			submitOrTemporaryPaper(true);
		} else {
			if (exitAfterSave) {
				Intent data = new Intent();
				data.putExtra("EXAMID", examInfo.getExamId());
				setResult(1, data);
				finish();
			}
		}
	}

	/**
	 * Keeps the page-dependent parts in step with the pager; only onPageSelected does work.
	 */
	class PageChangeListener2 implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			int questionTypeIcon = ExamUtils.getQuestionTypeIcon(examItems.get(position).getItemType());
			typeImage.setImageResource(questionTypeIcon);
			
			// Answering mode saves temporarily on positions 0, 5, 10 and so on, restores the
			// undetermined check from storage and activates the page; review mode updates the
			// error image instead.
			if (viewMode) {
				if (position % 5 == 0){
					submitOrTemporaryPaper(false);
				}
				if (ExamLocalStore.isUndetermined(examInfo.getExamId(), examItems.get(position).getItemId())) {
					undeterminedCheck.setChecked(true);
				} else {
					undeterminedCheck.setChecked(false);
				}
				
				viewPager.gotoPager(position, true);
			} else {
				showQuestionPassed(position);
			}
			
			updateProgressStatus();
		}
    }

	private void loadExamNotice(){
    	// The exam notice is loaded only in view mode.
    	if (viewMode) {
    		mPresenter.loadNotice();
		}
    }
	
	@Override
	protected ExamResultPresenter initPresenter() {
		return new ExamResultPresenter(this);
	}

	/**
	 * 设置答题卡中选中要跳转的题目位置
	 */
	public static void setJumpPosition(int position) {
		// Holds the choice until the jump button on the sheet reads and resets it; passing -1
		// clears it.
		ExamPaperActivity.jumpPosition = position;
	}
}
