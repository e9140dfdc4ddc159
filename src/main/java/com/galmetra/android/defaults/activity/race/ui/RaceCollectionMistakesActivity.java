/*
 * Shows how many wrongly answered questions a category holds, split into single-choice,
 * multiple-choice and judgment types, and opens a practice screen for one type. onCreate reads the
 * ids from the intent, binds the views, and asks the presenter for the counts. showCollection
 * stores the counts in fields, writes them into the text views and sets up the wave header.
 * onClick reads those fields to refuse a type with no items, and onRestart asks for the counts
 * again. An error reported by the presenter shows a toast and closes the screen.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.presenter.ErrorCollectionPresenter;
import com.galmetra.android.defaults.activity.race.view.ErrorCollectionView;
import com.galmetra.android.defaults.activity.race.widget.WaveLoadingView;

public class RaceCollectionMistakesActivity extends BaseMVPActivity<ErrorCollectionPresenter> implements ErrorCollectionView,View.OnClickListener{

	private WaveLoadingView loadingView;
	private RelativeLayout singleLayout;
	private RelativeLayout multipleLayout;
	private RelativeLayout judgmentLayout;
	private TextView singleText;
	private TextView multipleText;
	private TextView judgmentText;
	private String categoryId;
	private String exerciseId;
	private String exerciseName;
	/**
	 * The counts start at zero, so a tap before the presenter has answered is treated as an empty
	 * type and only shows a toast.
	 */
	private Long singleCount = 0L;
	private Long judgmentCount = 0L;
	private Long multipleCount = 0L;
	private Long totalCount = 0L;

	private void initData(){
		Intent intent = getIntent();
		categoryId = intent.getStringExtra(ExerciseConstants.CATEGORY_ID);
		exerciseId = intent.getStringExtra(ExerciseConstants.Exercise_ID);
		exerciseName = intent.getStringExtra(ExerciseConstants.EXERCISE_NAME);
	};
	
	
	
	private void initView(){
		TextView finishBtn = (TextView)findViewById(R.id.iv_back);
		initFinishBtn(finishBtn);
		
		loadingView = (WaveLoadingView)findViewById(R.id.race_collection_wave_view);
		singleLayout = (RelativeLayout)findViewById(R.id.race_exercise_single_question_layout);
		multipleLayout = (RelativeLayout)findViewById(R.id.race_exercise_multiple_question_layout);
		judgmentLayout = (RelativeLayout)findViewById(R.id.race_exercise_judgment_question_layout);
		
		singleText = (TextView)findViewById(R.id.race_exercise_single_question_count);
		multipleText = (TextView)findViewById(R.id.race_exercise_multiple_question_count);
		judgmentText = (TextView)findViewById(R.id.race_exercise_judgment_question_count);
		
		//设置点击单选练习
		singleLayout.setOnClickListener(this);
		//设置点击多选练习
		multipleLayout.setOnClickListener(this);
		//设置点击判断练习
		judgmentLayout.setOnClickListener(this);
		
	};


	private void loadData(){
		mPresenter.getErrorCollection(categoryId);
	}



	@Override
	public void onClick(View v) {
		// The extras common to every type are set before the switch; each case adds only its error
		// type, or returns early with a toast when that type's count is zero.
		Intent intent = new Intent(this,RaceLibraryMainActivity.class);
		intent.putExtra(ExerciseConstants.Exercise_ID, exerciseId);
		intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
		intent.putExtra(ExerciseConstants.EXERCISE_NAME,exerciseName);
		// totalCount comes from getItemCount, separately from the three per-type counts that
		// showCollection sums for the header.
		intent.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, totalCount);
		switch (v.getId()) {
		case R.id.race_exercise_single_question_layout:
			// The Long is unboxed here, so this is a numeric comparison with zero.
			if (singleCount == 0){
				ActivityUtils.showMiddleShortToast(this, "当前题型没有可以练习的");
				return;
			}
			intent.putExtra(ExerciseConstants.ERROR_ITEMS_TYPE, ExerciseConstants.ERROR_SINGLE);
			break;
			
		case R.id.race_exercise_multiple_question_layout:
			if (multipleCount == 0){
				ActivityUtils.showMiddleShortToast(this, "当前题型没有可以练习的");
				return;
			}
			intent.putExtra(ExerciseConstants.ERROR_ITEMS_TYPE, ExerciseConstants.ERROR_MULTIPLE);
			break;
		case R.id.race_exercise_judgment_question_layout:
			if (judgmentCount == 0){
				ActivityUtils.showMiddleShortToast(this, "当前题型没有可以练习的");
				return;
			}
			intent.putExtra(ExerciseConstants.ERROR_ITEMS_TYPE, ExerciseConstants.ERROR_JUDGMENT);
			break;
		// Any other view id starts the practice screen with no error type extra.
		default:
			break;
		}
		
		startActivity(intent);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_race_collection_mistakes);
		initData();
		initView();
		loadData();
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Asks for the counts again each time the screen comes back to the front, so changes made
		// while it was stopped show up on return.
		mPresenter.getErrorCollection(categoryId);
	}



	@Override
	protected ErrorCollectionPresenter initPresenter() {
		return new ErrorCollectionPresenter(this);
	}



	@Override
	public void showCollection(ExerciseBaseInfo exerciseBaseInfo) {
		// Each count is kept in a field for the checks in onClick and also shown as text.
		totalCount = exerciseBaseInfo.getItemCount();
		singleCount = exerciseBaseInfo.getSingleCount();
		singleText.setText(String.valueOf(exerciseBaseInfo.getSingleCount()));
		judgmentCount = exerciseBaseInfo.getJudgmentCount();
		judgmentText.setText(String.valueOf(exerciseBaseInfo.getJudgmentCount()));
		multipleCount = exerciseBaseInfo.getMultipleCount();
		multipleText.setText(String.valueOf(exerciseBaseInfo.getMultipleCount()));
		// The header figure is the sum of the three types; for example 4 + 2 + 3 gives "9". The
		// cast narrows the long sum to int.
		int count = (int) (singleCount + judgmentCount + multipleCount);
		
		// The header is set up in full on each call, so a refresh from onRestart redraws it with
		// the new total.
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setAnimDuration(3000);
        loadingView.setProgressValue(30);
        loadingView.setBorderWidth(30);
        loadingView.setAmplitudeRatio(30);
        loadingView.setWaveColor(ResourcesUtils.getColor(R.color.white));
        loadingView.setWaveBgColor(ResourcesUtils.getColor(R.color.themeColor));
        loadingView.setBorderColor(ResourcesUtils.getColor(R.color.race_wave_blue));
        loadingView.setTopTitle("全部错题");
        loadingView.setTopTitleColor(ResourcesUtils.getColor(R.color.white));
        loadingView.setTopTitleSize(15);
        loadingView.setCenterTitle(count + "");
        loadingView.setRightTitle("题");
        loadingView.setCenterTitleColor(ResourcesUtils.getColor(R.color.white));
        loadingView.setCenterTitleSize(40);
	}



	@Override
	public void showErrorMessage(AppErrorInfo appErrorInfo) {
		// A cause containing this text means the category has no mistakes yet and gets its own
		// toast; any other cause is shown as it is. The screen closes in both cases.
		if (appErrorInfo.getCause().contains("ExamItemIds must be not empty")) {
			ActivityUtils.showMiddleShortToast(this, "还没有错题练习");
		}else {
			ActivityUtils.showMiddleShortToast(this, appErrorInfo.getCause());
		}
		this.finish();
	}
	

	
	
}
