/*
 * Shows the special-practice screen for a category, with counts of single-choice, multiple-choice
 * and judgment questions, and opens RaceLibraryMainActivity for the type the user taps. onCreate
 * reads the category, exercise id and name from the intent, binds the views, then asks the
 * presenter for "SPECIAL" info. The presenter calls showSpecialInfo, which stores each type's
 * total, current position and finished count in fields and displays the totals. onClick builds the
 * launch intent from those fields, and onRestart requests the info again so the progress is
 * current after returning from practice.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.race.presenter.SpecialPracticePresenter;
import com.galmetra.android.defaults.race.view.SpecialPracticeView;

/**
 * 专项练习页
 */
public class RaceSpecialPracticeActivity extends BaseMVPActivity<SpecialPracticePresenter>
		implements SpecialPracticeView, View.OnClickListener {

	private TextView userNameText;
	private ImageView faceImg;
	private TextView departmentText;
	private RelativeLayout singleLayout;
	private RelativeLayout multipleLayout;
	private RelativeLayout judgmentLayout;
	private TextView singleText;
	private TextView multipleText;
	private TextView judgmentText;
	/**
	 * Per-type totals, current positions and finished counts all start at 0, so a tap before
	 * showSpecialInfo arrives sees a zero total and gets the empty-type toast instead of a launch.
	 */
	private Long singleCount = 0L;
	private Long judgmentCount = 0L;
	private Long multipleCount = 0L;
	private Long singleCurrent = 0L;
	private Long multipleCurrent = 0L;
	private Long judgmentCurrent = 0L;
	private Long singleFinishCount = 0L;
	private Long multipleFinishCount = 0L;
	private Long judgmentFinishCount = 0L;
	private String exerciseId;
	private String categoryId;
	private String exerciseName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_practice);
		initData();
		initView();
		loadData();
	}

	private void loadData() {
		// The category and the "SPECIAL" type are sent together; the presenter answers through
		// showSpecialInfo.
		mPresenter.getSpecialInfo(categoryId, "SPECIAL");
	}

	private void initData() {
		Intent intent = getIntent();
		categoryId = intent.getStringExtra(ExerciseConstants.CATEGORY_ID);
		// These three extras are passed through unchanged to the library screen in onClick.
		exerciseId = intent.getStringExtra(ExerciseConstants.Exercise_ID);
		exerciseName = intent.getStringExtra(ExerciseConstants.EXERCISE_NAME);
	}

	/**
	 * mvp方式必须重写实现初始化Presenter
	 */
	@Override
	protected SpecialPracticePresenter initPresenter() {
		return new SpecialPracticePresenter(this);
	}

	private void initView() {
		TextView returnBtn = (TextView) findViewById(R.id.return_btn);
		initFinishBtn(returnBtn);
		faceImg = (ImageView) findViewById(R.id.race_user_info_faceurl);
		userNameText = (TextView) findViewById(R.id.race_user_name);
		departmentText = (TextView) findViewById(R.id.race_user_department);
		singleLayout = (RelativeLayout) findViewById(R.id.race_exercise_single_question_layout);
		multipleLayout = (RelativeLayout) findViewById(R.id.race_exercise_multiple_question_layout);
		judgmentLayout = (RelativeLayout) findViewById(R.id.race_exercise_judgment_question_layout);
		singleText = (TextView) findViewById(R.id.race_exercise_single_question_count);
		multipleText = (TextView) findViewById(R.id.race_exercise_multiple_question_count);
		judgmentText = (TextView) findViewById(R.id.race_exercise_judgment_question_count);
		singleLayout.setOnClickListener(this);
		multipleLayout.setOnClickListener(this);
		judgmentLayout.setOnClickListener(this);

		ImageLoader.setRoundImageView(faceImg, MainApplication.getFaceUrl(),
				R.drawable.race_default_head_img, this);
		userNameText.setText(MainApplication.getUserName());
		departmentText.setText(MainApplication.getUserInfo().getOrganizeName());

	}

	@Override
	public void showSpecialInfo(ExerciseBaseInfo exerciseBaseInfo) {
		// These values are compared to 0 after unboxing here and in onClick, so the presenter must
		// supply non-null counts.
		singleCount = exerciseBaseInfo.getSingleCount();
		judgmentCount = exerciseBaseInfo.getJudgmentCount();
		multipleCount = exerciseBaseInfo.getMultipleCount();
		singleCurrent = exerciseBaseInfo.getSingleCurrent();
		multipleCurrent = exerciseBaseInfo.getMultipleCurrent();
		judgmentCurrent = exerciseBaseInfo.getJudgmentCurrent();
		singleFinishCount = exerciseBaseInfo.getSingleFinishCount();
		multipleFinishCount = exerciseBaseInfo.getMultipleFinishCount();
		judgmentFinishCount = exerciseBaseInfo.getJudgmentFinishCount();
		// Both branches give the same text when the count is zero; otherwise the number is turned
		// into text by concatenation, so 12 becomes "12".
		if (singleCount == 0) {
			singleText.setText("0");
		} else {
			singleText.setText(singleCount + "");
		}
		if (judgmentCount == 0) {
			judgmentText.setText("0");
		} else {
			judgmentText.setText(judgmentCount + "");
		}
		if (multipleCount == 0) {
			multipleText.setText("0");
		} else {
			multipleText.setText(multipleCount + "");
		}
	}

	@Override
	public void onClick(View v) {
		// The extras shared by all types are added before the switch, so each branch only adds its
		// type, position, finished count and total.
		Intent intent = new Intent(this, RaceLibraryMainActivity.class);
		intent.putExtra(ExerciseConstants.Exercise_ID, exerciseId);
		intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
		intent.putExtra(ExerciseConstants.EXERCISE_NAME, exerciseName);
		switch (v.getId()) {
		case R.id.race_exercise_single_question_layout:
			// A type with no questions shows a toast and breaks without starting the activity, so
			// the prepared intent is dropped.
			if (singleCount == 0) {
				ActivityUtils.showMiddleShortToast(this, "当前题型没有可以练习的");
				break;
			}
			intent.putExtra(ExerciseConstants.EXERCISE_TYPE, "SINGLE");
			// The position, finished count and total are passed as Long objects taken straight
			// from the fields that showSpecialInfo set.
			intent.putExtra(ExerciseConstants.CURRENT_POSITION, singleCurrent);
			intent.putExtra(ExerciseConstants.FINISHED_COUNT, singleFinishCount);
			intent.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, singleCount);
			startActivity(intent);
			break;
		case R.id.race_exercise_multiple_question_layout:
			if (multipleCount == 0) {
				ActivityUtils.showMiddleShortToast(this, "当前题型没有可以练习的");
				break;
			}
			intent.putExtra(ExerciseConstants.EXERCISE_TYPE, "MULTIPLE");
			intent.putExtra(ExerciseConstants.CURRENT_POSITION, multipleCurrent);
			intent.putExtra(ExerciseConstants.FINISHED_COUNT, multipleFinishCount);
			intent.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, multipleCount);
			startActivity(intent);
			break;
		case R.id.race_exercise_judgment_question_layout:
			if (judgmentCount == 0) {
				ActivityUtils.showMiddleShortToast(this, "当前题型没有可以练习的");
				break;
			}
			intent.putExtra(ExerciseConstants.EXERCISE_TYPE, "JUDGMENT");
			intent.putExtra(ExerciseConstants.CURRENT_POSITION, judgmentCurrent);
			intent.putExtra(ExerciseConstants.FINISHED_COUNT, judgmentFinishCount);
			intent.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, judgmentCount);
			startActivity(intent);
			break;
		default:
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// This re-fetch refreshes the stored positions and finished counts after practice in the
		// library screen, before the next tap reads them.
		mPresenter.getSpecialInfo(categoryId, "SPECIAL");
	}
}
