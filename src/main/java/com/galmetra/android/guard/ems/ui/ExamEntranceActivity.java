/*
 * Shows one exam's details and its entry buttons, and drives the flow into ExamPaperActivity
 * through ExamPaperPresenter2 callbacks. onCreate runs initData, which reads the intent and asks
 * the presenter for the exam (and, in EMS mode, the sign and report record), then initView, which
 * looks up the views that the callbacks later fill. showExamData hands the loaded exam to
 * bindExamInfo, which fills the screen and attaches the entry listeners, and onExamRsLoaded sets
 * the sign and report buttons. loadPaperData stores a token and requests the paper;
 * showExamPaperItem then opens the paper in view mode with request code 1, while
 * showExamUserAnswer opens answers with code 2 or shows a dialog instead. The pendingAction,
 * reportFlag and signFlag fields are shared state that markSubmitted and onExamRsLoaded keep in
 * step with the buttons.
 */
package com.galmetra.android.guard.ems.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamRs;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QueryEmsBean;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.JsonStatus;
import com.galmetra.android.guard.ems.enums.ViewAnswerType;
import com.galmetra.android.guard.ems.view.ExamPaperView;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.DateUtil;

import exam.presenter.ExamPaperPresenter2;
import app.exam.util.ExamUtils;
import app.exam.util.FlatDialog;

import java.util.Date;
import java.util.List;

public class ExamEntranceActivity extends BaseMVPActivity<ExamPaperPresenter2> implements
		ExamPaperView {
	/**
	 * Starts empty; initData fills it from the intent or, failing that, from examInfo, and
	 * loadPaperData and onSignResult read it.
	 */
	String examId = "";
	private static final String DATE_PATTERN = "yyyy.MM.dd HH:mm";
	Button entranceButton;
	/** 查看答卷 （批卷后有）*/
	private Button lookPaperButton;
	/**
	 * Filled only by bindExamInfo.
	 */
	private TextView examTitle, examTime, duration, score, passRate, answerView,
			initiator, range, paperMajor, gradeText;
	/**
	 * Taken from the intent extra or, if that is null, from the first exam that bindExamInfo
	 * receives; this object is what gets forwarded to ExamPaperActivity as "ems_exam".
	 */
	private ExamInfo examInfo;
	String classId;
	private LinearLayout gradeLinearLayout;
	private RelativeLayout gradeLayout;
	/**
	 * Decides both whether the sign and report buttons are shown and whether the sign and report
	 * record is loaded.
	 */
	private boolean isEms;

	private Button  signButton,reportButton;
	/**
	 * Starts at -1; markSubmitted treats 0 as a report and any other value, -1 included, as a
	 * sign-in.
	 */
	int pendingAction = -1;
	/**
	 * Each of these two flags is "1" once done and "0" otherwise, and is kept in step with the
	 * enabled state of its button.
	 */
	String reportFlag = "0";
	String signFlag = "0";
	/**
	 * Set by loadPaperData and forwarded under the "examTime" extra when the paper opens.
	 */
	String paperToken;


	/**
	 * An explicit examId extra wins; otherwise the id comes from the serialized examInfo and is
	 * copied into examId so later calls can use it.
	 */
	private void initData() {
		Intent intent = getIntent();
		examInfo = (ExamInfo) intent.getSerializableExtra("examInfo");
		examId = intent.getStringExtra("examId");
		isEms = intent.getBooleanExtra("isEms", false);
		if (StringUtils.isNotEmpty(examId)) {
			mPresenter.loadData(examId);	
			if (isEms) {
				classId = intent.getStringExtra("classId");
				// Only in EMS mode is the sign and report record loaded, keyed by class, current
				// user and exam.
				mPresenter.loadExamRs(
						classId, MainApplication.getCurrentUserId(), examId);
			}
		} else {
			mPresenter.loadData(examInfo.getExamId());
			examId = examInfo.getExamId();
		}
	}


private void initView() {
	initFinishBtn((TextView) this.findViewById(R.id.iv_back));
	examTitle = (TextView) this.findViewById(R.id.exam_enter_tittle);
	examTime = (TextView) this.findViewById(R.id.exam_entrance_time);
	duration = (TextView) this.findViewById(R.id.exam_entrance_duration);
	score = (TextView) this.findViewById(R.id.exam_entrance_score);
	passRate = (TextView) this.findViewById(R.id.exam_entrance_pass_thread);
	answerView = (TextView) this.findViewById(R.id.exam_entrance_answer);
	initiator = (TextView) this.findViewById(R.id.exam_entrance_initiator);
	range = (TextView) this.findViewById(R.id.exam_entrance_range);
	paperMajor = (TextView) this.findViewById(R.id.exam_entrance_paper_major);
	entranceButton = (Button) this.findViewById(R.id.exam_entrance_btn);
	// 查看试卷
	lookPaperButton = (Button) this.findViewById(R.id.exam_look_paper_btn);
	gradeLayout = (RelativeLayout) findViewById(R.id.exam_enter_grade_layout);
	gradeLinearLayout = (LinearLayout) findViewById(R.id.exam_enter_grade_linearlayout);
	gradeText = (TextView) findViewById(R.id.exam_enter_grade_text);

	signButton = (Button) findViewById(R.id.exam_sign_btn);
	reportButton = (Button) findViewById(R.id.exam_report_btn);
	// Sign and report buttons exist only in EMS mode; otherwise they are hidden and get no
	// listeners.
	if (isEms) {
		signButton.setVisibility(View.VISIBLE);
		reportButton.setVisibility(View.VISIBLE);
		signButton.setOnClickListener(new SignClickListener(this));
		reportButton.setOnClickListener(new ReportClickListener(this));
	} else {
		signButton.setVisibility(View.GONE);
		reportButton.setVisibility(View.GONE);
	}
}

	@Override
	public void showToast(String msg) {
		// Null or empty messages are dropped silently.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from view mode: result 1 reloads the exam so its status refreshes.
		// Request 2 comes from answer mode: result 2 closes this screen too. Any other pairing is
		// ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == 1) {
				// 刷新考试状态
				String examId = data.getStringExtra("EXAMID");
				mPresenter.loadData(examId);	
			}
			break;
		case 2:
			if (resultCode == 2) {
				this.finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_exam_entrance);

		initData();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重置按钮（可点击）
		if (!entranceButton.isEnabled()) {
			entranceButton.setEnabled(true);
		}
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		super.showErrorMessage(errorInfo);
	}

	@Override
	public void showExamData(ExamInfo data) {
		// 没有获取到考试数据，无法继续
		if (data == null) {
			ActivityUtils.showShortToast(ExamEntranceActivity.this, "\u6682\u65e0\u6570\u636e");
			this.finish();
			return;
		}
		bindExamInfo(data);
	}

	@Override
	public void showExamPaperItem(List<ExamItem> itemList) {
		// Opens the paper in view mode with the first item's paper id; request code 1 makes a
		// result of 1 reload the exam status.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtra("examTime", paperToken);
		bundle.putSerializable("ems_exam", examInfo);
		intent.putExtras(bundle);
		// 考试传递查看模式
		intent.putExtra("view_model", true);
		intent.putExtra("paperId", itemList.get(0).getPaperId());
		intent.setClass(ExamEntranceActivity.this, ExamPaperActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void showExamUserAnswer(List<ExamItem> itemList) {
		// 是否全部正确
		boolean isAllItemsCorrect = ExamUtils.isAllItemsCorrect(itemList);
		// 全部正确，并且查看权限为 showRight 或 noRight
		if (isAllItemsCorrect
				&& (ViewAnswerType.showRight.toString().equalsIgnoreCase(
						examInfo.getAnswerViewRight()) || ViewAnswerType.noRight
						.toString().equalsIgnoreCase(
								examInfo.getAnswerViewRight()))) {
			String tipMessage = ResourcesUtils
					.getString(R.string.ems_paper_answer_all_right);
			final FlatDialog alert = new FlatDialog(this);
			alert.setTitle(tipMessage);
			alert.setActionsVisible(true);
			alert.setOkButton(
					ResourcesUtils
							.getString(R.string.ems_look_paper_roger),
					new AnswerDialogOkListener(this, alert));
			alert.show();

		} else {	
			// Request code 2 lets a result of 2 from the answer screen close this one as well.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("ems_exam", examInfo);
			intent.putExtras(bundle);
			// 考试传递查看模式
			intent.putExtra("view_model", false);
			intent.setClass(ExamEntranceActivity.this, ExamPaperActivity.class);
			startActivityForResult(intent, 2);
		}

	}

	@Override
	public void loadPaperData(String token) {
		// 记录考试时间
		this.paperToken = token;
		// 获取IP地址
		String ip = ExamUtils.getLocalIpAddress(ExamEntranceActivity.this);
		if (StringUtils.isNotEmpty(examId)) {
			// 继续加载试卷
			mPresenter.loadPaper(examId, ip);
		} else {
			// 继续加载试卷
			mPresenter.loadPaper(examInfo.getExamId(), ip);		
		}
	}
	
	

	@Override
	public void markSubmitted() {
		// 0 marks the report as done; every other value marks the sign-in.
		if (pendingAction == 0) {
			reportFlag = "1";
			reportButton.setEnabled(false);
			reportButton.setText("\u5df2\u62a5\u5230");
		} else {
			signFlag = "1";
			signButton.setEnabled(false);
			signButton.setText("\u5df2\u7b7e\u5230");
		}
	}

	@Override
	protected ExamPaperPresenter2 initPresenter() {
		return new ExamPaperPresenter2(this);
	}

	/**
	 * Unboxes the start and end times as epoch milliseconds and shows them as "start-end" in the
	 * yyyy.MM.dd HH:mm pattern. Listeners are re-attached on each bind and replace the earlier
	 * ones.
	 */
	public void bindExamInfo(ExamInfo examInfo) {
		// 显示考试标题
		if (this.examInfo == null) {
			this.examInfo = examInfo;
		}
		examTitle.setText(examInfo.getExamName());
		// 格式化考试日期显示
		// 考试开始日期
		Long startDate = examInfo.getStartTime();
		String startDateString = DateUtil.formatDate(new Date(startDate),
				DATE_PATTERN);
		// 考试结束日期
		Long endDate = examInfo.getEndTime();
		String endDateString = DateUtil
				.formatDate(new Date(endDate), DATE_PATTERN);
		// 拼接显示时间
		examTime.setText(startDateString + "-" + endDateString);
		if (examInfo.getExamDuration() != null) {
			duration.setText(examInfo.getExamDuration().toString() + "\u5206\u949f");
		}
		score.setText(ExamUtils.formatScore(examInfo.getCredit()));
		// A null pass rate falls back to "60", which is run through stripSuffix and given a "%"
		// suffix.
		passRate.setText(ExamUtils.stripSuffix(examInfo.getPassRate() == null ? "60"
				: examInfo.getPassRate().toString())
				+ "%");
		// 评卷后，查看试卷权限
		if (examInfo.getAnswerViewRight() != null) {
			String answerString = ExamUtils.getViewPermissionText(examInfo
					.getAnswerViewRight());
			answerView.setText("\u8bc4\u5377\u540e" + answerString);
		}
		// 考试发起方
		if (StringUtils.isNotEmpty(examInfo.getSponsor())) {
			initiator.setText(examInfo.getSponsor());
		} else {
			initiator.setText("\u65e0");
		}
		// 适用范围
		if (StringUtils.isNotEmpty(examInfo.getCompanyName())) {
			range.setText(examInfo.getCompanyName());
		} else {
			range.setText("\u65e0");
		}
		// 考试专业（试卷专业）
		if (StringUtils.isNotEmpty(examInfo.getMajor())) {
			paperMajor.setText(examInfo.getMajor());
		} else {
			paperMajor.setText("\u65e0");
		}
		// 显示考试按钮
		String status = examInfo.getStatus();
		// 按钮文字不为空时显示按钮
		if (StringUtils.isNotEmpty(ExamUtils.getEnterButtonText(status,
				examInfo.getExamCode()))) {
			entranceButton.setText(ExamUtils.getEnterButtonText(status,
					examInfo.getExamCode()));
			entranceButton.setVisibility(View.VISIBLE);
			entranceButton.setBackgroundColor(ResourcesUtils
					.getColor(R.color.themeColor));
		} else {
			entranceButton.setVisibility(View.GONE);
		}
		// 显示查看答卷（已批卷有，未批卷无）
		if ("FINISH".equalsIgnoreCase(examInfo.getJudgeFlag())
				&& !"no".equalsIgnoreCase(examInfo.getAnswerViewRight())) {
			lookPaperButton.setVisibility(View.VISIBLE);
			lookPaperButton.setText("\u67e5\u770b\u7b54\u5377");
			lookPaperButton.setBackgroundColor(ResourcesUtils
					.getColor(com.galmetra.android.mc.R.color.grass_green));
		} else {
			lookPaperButton.setVisibility(View.GONE);
		}
		// The score panel needs both a mark and a FINISH flag; its background depends on whether
		// the status is "pass".
		if (examInfo.getDoubleMark() != null
				&& examInfo.getJudgeFlag() != null
				&& examInfo.getJudgeFlag().equalsIgnoreCase("FINISH")) {
			gradeLayout.setVisibility(View.VISIBLE);
			gradeText.setText(ExamUtils.formatTwoDecimals(examInfo
					.getDoubleMark().doubleValue()));
			if (examInfo.getStatus().equalsIgnoreCase("pass")) {
				gradeLinearLayout.setBackground(ResourcesUtils
						.getDrawable(R.drawable.exam_pass));
			} else {
				gradeLinearLayout.setBackground(ResourcesUtils
						.getDrawable(R.drawable.exam_pass_failed));
			}
		} else {
			gradeLayout.setVisibility(View.GONE);
		}
		// 注册事件处理器
		// 进入考试按钮
		entranceButton.setOnClickListener(new EntranceButtonListener(this,examInfo));
		// 查看试卷按钮
		lookPaperButton.setOnClickListener(new LookPaperClickListener(this,examInfo));
	}

	



	@Override
	public void onSignResult(JsonStatus status) {
		// A successful sign-in re-queries the exam for the current user; a failure shows the
		// server message mapped by ExamUtils.
		if (status.isSuccess()) {
	
			QueryEmsBean bean = new QueryEmsBean();
			bean.examId = examId;
			bean.userId = MainApplication.getCurrentUserId();
			mPresenter.queryExam(bean);
					} else {
			ActivityUtils.showShortToast(ExamEntranceActivity.this,
					ExamUtils.getExamErrorMessage(status.getMessage()));
		}
	
	}

	@Override
	public void onExamRsLoaded(ExamRs rs) {
		// Only "1" counts as done and disables the button. An empty, null or any other value
		// leaves it enabled with flag "0", and the sign block below follows the same rule.
		if (!TextUtils.isEmpty(rs.isReport)) {
			if ("1".equals(rs.isReport)) {
				reportButton.setText("\u5df2\u62a5\u5230");
				reportButton.setEnabled(false);
				reportFlag = "1";	
			} else {
				reportButton.setText("\u62a5\u5230");
				reportButton.setEnabled(true);
				reportFlag = "0";
				}			
		} else {
			reportButton.setText("\u62a5\u5230");
			reportButton.setEnabled(true);
			reportFlag = "0";			
		}
		if (!TextUtils.isEmpty(rs.isSign)) {
			if ("1".equals(rs.isSign)) {
				signButton.setText("\u5df2\u7b7e\u5230");
				signButton.setEnabled(false);
				signFlag = "1";						
			} else {
				signButton.setText("\u7b7e\u5230");
				signButton.setEnabled(true);
				signFlag = "0";		
				}			
		} else {
			signButton.setText("\u7b7e\u5230");
			signButton.setEnabled(true);
			signFlag = "0";		
		}				
	}
}
