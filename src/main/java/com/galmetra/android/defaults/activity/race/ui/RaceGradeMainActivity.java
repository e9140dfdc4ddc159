/*
 * Shows the result of a finished exam. It reads the category id, the ExamResult and the ExamInfo
 * from the launching intent, then works out the percentage, the shown score and the pass state,
 * and draws them into ScoreView and the background. Both buttons hand work to RaceGradePresenter.
 * The RaceGradeView methods showExam and showExamUserAnswer then open either a new simulated exam
 * or the answer review.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.presenter.RaceGradePresenter;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.defaults.activity.race.view.RaceGradeView;
import com.galmetra.android.defaults.activity.race.widget.ScoreView;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;

import java.util.List;

public class RaceGradeMainActivity extends BaseMVPActivity<RaceGradePresenter> implements
		View.OnClickListener, RaceGradeView {

	/**
	 * EXAM_RESULT
	 */
	public static String EXAM_RESULT = "exam_result";

	/**
	 * 分数view
	 */
	private ScoreView scoreView;

	/**
	 * 再做一套layout
	 */
	private RelativeLayout againLayout;

	/**
	 * 查看考试layout
	 */
	private RelativeLayout reviewLayout;

	/**
	 * 花费时间
	 */
	private TextView spendTime;

	/**
	 * 排名数字
	 */
	private TextView rankText;

	/**
	 * 考试分类id
	 */
	private String categoryId;

	/**
	 * 考试结果
	 */
	private ExamResult examResult;

	/**
	 * 考试信息
	 */
	private ExamInfo mExamInfo;

	/**
	 * 背景布局
	 */
	private RelativeLayout bgLayout;

	/**
	 * initView dereferences examResult and mExamInfo without checks, so the launching intent must
	 * carry both extras.
	 */
	private void initData() {

		Intent intent = getIntent();
		categoryId = intent.getStringExtra("exam_category_id");

		examResult = (ExamResult) intent.getSerializableExtra(EXAM_RESULT);

		mExamInfo = (ExamInfo) intent.getSerializableExtra(ExerciseConstants.EXAM_INFO);
	}

	private void initView() {

		TextView ivBack = findViewById(R.id.iv_back);
		initFinishBtn(ivBack);
		scoreView = findViewById(R.id.race_exam_grade_view);
		reviewLayout = findViewById(R.id.race_look_grade_main_review_exam_layout);
		againLayout = findViewById(R.id.race_look_grade_again_exam_layout);
		spendTime = findViewById(R.id.race_grade_spend_time_text);
		rankText = findViewById(R.id.race_exam_grade_ranking);
		bgLayout = findViewById(R.id.race_grade_bg_layout);


		reviewLayout.setOnClickListener(this);
		againLayout.setOnClickListener(this);

		// 及格分数
		float passRate = 60; //默认为60分及格
		// 考试得分率
		double ratePercent = 0;
		//考试得分
		double sorce = 0;
		// Without a pass rate on the exam, the default of 60 stays.
		if (mExamInfo.getPassRate() != null) {
			passRate = mExamInfo.getPassRate();
		}
		// For a 100-mark exam, both the ring value and the shown score are the percentage. For
		// example, mark 45 of totalScore 50 gives 90, which passes at a rate of 60, since
		// passRate*100/100 is just passRate.
		if(mExamInfo.getTotalMark() == 100) {
			ratePercent = examResult.getMark() * 100 / examResult.getTotalScore();
			sorce = ratePercent;
			scoreView.setPassScore(100, passRate);
			//判断是否及格
			if(ratePercent >= (passRate*100/100)) {
				bgLayout.setBackground(ResourcesUtils.getDrawable(R.drawable.race_special_practice_bg));
			}else {
				bgLayout.setBackground(ResourcesUtils.getDrawable(R.drawable.race_special_practice_bg_not_pass));
			}
		}else {
			ratePercent = ((examResult.getMark() / examResult.getTotalScore()) * 100);
			// Otherwise the raw mark is shown against the real total, and the pass line scales
			// with it: totalScore 150 at rate 60 gives a line of 90, so mark 45 fails.
			sorce = examResult.getMark() ;
			scoreView.setPassScore(examResult.getTotalScore(), passRate);
			//判断是否及格
			if(sorce >= (examResult.getTotalScore()*passRate)/100) {
				bgLayout.setBackground(ResourcesUtils.getDrawable(R.drawable.race_special_practice_bg));
			}else {
				bgLayout.setBackground(ResourcesUtils.getDrawable(R.drawable.race_special_practice_bg_not_pass));
			}
		}

		// 设置的分数
		scoreView.setMaxValue((int)ratePercent, (int)sorce);

		//显示花费时间
		spendTime.setText(examResult.getExamTime() > 0 ? "" + ExerciseUtil.secToTime(examResult.getExamTime()) :
				"暂无");


		// The rank is not computed on this screen and always shows the placeholder.
		rankText.setText("暂无");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.race_look_grade_main_review_exam_layout: // 查看考试

				// Review asks for the user's answers by the exam's id and this result's id.
				mPresenter.loadUserAnswer(mExamInfo.getExamId(), examResult.getResultId());

				break;
			case R.id.race_look_grade_again_exam_layout: // 再做一套

				// Retry asks for another exam in the same category.
				mPresenter.getExamInfo(categoryId);

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_race_grade_main);

		initData();

		initView();
	}

	@Override
	protected void setStatusBar() {
		StatusBarUtil.setTransparentForImageViewInFragment(this, null);
	}

	@Override
	protected RaceGradePresenter initPresenter() {
		return new RaceGradePresenter(this);
	}

	@Override
	public void showExam(ExamInfo examInfo) {
		// A null exam means no simulated exam is linked, so the user stays on this screen after
		// the toast.
		if(examInfo == null) {
			ActivityUtils.showMiddleShortToast(this, "还没有关联模拟考试");
			return;
		}

		Intent intent = new Intent(this, RaceSimulatedMainActivity.class);
		intent.putExtra("exam_category_id", categoryId);

		Bundle bundle = new Bundle();
		bundle.putSerializable("exam_info", examInfo);
		intent.putExtras(bundle);

		startActivity(intent);
		// finish removes the grade screen, so going back from the new exam skips it.
		finish();
	}

	@Override
	public void showExamUserAnswer(List<ExamItem> examItemList) {

		// An empty answer list blocks the review with the same toast.
		if (ListUtil.isEmptyList(examItemList)) {
			ActivityUtils.showMiddleShortToast(this, "还没有关联模拟考试");
			return;
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Only mExamInfo and the view_model flag go to the review screen; the answer list itself
		// serves as the emptiness check.
		bundle.putSerializable("ems_exam" ,mExamInfo);
		intent.putExtras(bundle);
		intent.putExtra("view_model", false);
		intent.setClass(this, RaceSimulatedExamActivity.class);
		startActivity(intent);
	}
}
