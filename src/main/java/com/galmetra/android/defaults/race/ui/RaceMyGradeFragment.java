/*
 * Shows the user's exam record for one category: a wave gauge and counters from a UserExamRank,
 * the user's avatar, a list of past exam results from HistoryResultPresenter, and a best-score
 * text. The category, rank and exam-info setters must be called before the view is created,
 * because onCreateView requests history with categoryId and onViewCreated reads userExamRank at
 * once. Results return through showHistory, which fills the list and the score. The simulated-exam
 * link opens RaceSimulatedMainActivity only when exam info was supplied.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.adapter.RaceHistoryExamAdapter;
import com.galmetra.android.defaults.race.domain.UserExamRank;
import com.galmetra.android.defaults.race.presenter.HistoryResultPresenter;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.defaults.race.view.HistoryResultView;
import com.galmetra.android.defaults.race.widget.WaveLoadingView;
import com.galmetra.android.mc.comp.scrollview.NestListView;

import java.util.List;

public class RaceMyGradeFragment
		extends BaseMVPFragment<HistoryResultPresenter> implements HistoryResultView {
	/**
	 * Set by onHiddenChanged to mirror whether the fragment is currently hidden.
	 */
	private boolean mIsShowing = true;
	private View gradleView;
	private WaveLoadingView loadingView;
	private ImageView headImg;
	/**
	 * Holds this fragment, set in initData, for use inside listeners as the context source and
	 * image-loading owner.
	 */
	private Fragment mFragment;
	private TextView toSimulatedExam;
	private TextView passNumber;
	private TextView totalExamNumber;
	private NestListView historyView;
	private RaceHistoryExamAdapter adapter;
	private TextView highestText;
	private UserExamRank userExamRank;
	private String categoryId;
	private ExamInfo mExamInfo;
	private TextView emptyText;

	public static RaceMyGradeFragment newInstance() {
		return new RaceMyGradeFragment();
	}

	public void setCategory(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setRankInfo(UserExamRank userExamRank) {
		this.userExamRank = userExamRank;
	}

	public void setExamInfo(ExamInfo examInfo) {
		mExamInfo = examInfo;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
		@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		gradleView = inflater.inflate(R.layout.race_gradle_fragment_layout,
			container, false);
		initData();
		return gradleView;
	}

	private void initData() {
		mFragment = this;
		// showHistory writes to views looked up in onViewCreated, so it relies on the result
		// arriving after that point.
		mPresenter.getHistoryExam(categoryId);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingView = (WaveLoadingView) gradleView
				.findViewById(R.id.race_total_question_wave_view);
		headImg = (ImageView) gradleView.findViewById(R.id.race_achievement_gradle_person_head_img);
		toSimulatedExam = (TextView) gradleView.findViewById(R.id.race_gradle_to_simulated_text);
		passNumber = (TextView) gradleView.findViewById(R.id.race_gradle_pass_exam_number_text);
		totalExamNumber = (TextView) gradleView.findViewById(R.id.race_grade_totla_exam_number);
		historyView = (NestListView) gradleView.findViewById(R.id.race_gradle_history_exam_listview);
		highestText = (TextView) gradleView.findViewById(R.id.race_grade_oneself_history_highest_text);
		emptyText = (TextView) gradleView.findViewById(R.id.race_grade_have_no_data);
		setData();
	}

	private void setData() {
		// The gauge's look is fixed; only its center title comes from the rank data.
		loadingView.setAnimDuration(3000);
		loadingView.setProgressValue(30);
		loadingView.setBorderWidth(30);
		loadingView.setAmplitudeRatio(30);
		loadingView.setWaveColor(ResourcesUtils.getColor(R.color.themeColor));
		loadingView.setWaveBgColor(ResourcesUtils.getColor(R.color.white));
		loadingView.setBorderColor(ResourcesUtils.getColor(R.color.race_special_white));
		loadingView.setTopTitle("累计做题数");
		loadingView.setTopTitleColor(ResourcesUtils.getColor(R.color.gray));
		loadingView.setTopTitleSize(13f);
		// Each count falls back to "0" when the rank data has none; userExamRank itself must
		// already be set.
		loadingView.setCenterTitle(null != userExamRank.getItemCount() ?
				("" + userExamRank.getItemCount()) : "0");
		loadingView.setCenterTitleColor(ResourcesUtils.getColor(R.color.black));
		loadingView.setCenterTitleSize(40f);
		passNumber.setText(null != userExamRank.getPassCount() ?
				("" + userExamRank.getPassCount()) : "0");
		totalExamNumber.setText(null != userExamRank.getExamCount() ?
				("" + userExamRank.getExamCount()) : "0");
		ImageLoader.setRoundImageView(headImg,
				MainApplication.getFaceUrl(), R.drawable.race_default_head_img, mFragment);
		toSimulatedExam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without exam info there is no exam to open, so only a toast is shown; otherwise
				// the category id and exam info travel as extras.
				if (null == mExamInfo) {
					ActivityUtils.showMiddleShortToast(mFragment.getContext(),
							"还没有关联模拟考试");
				} else {
					Intent intent = new Intent(mFragment.getContext(),
							RaceSimulatedMainActivity.class);
					intent.putExtra("exam_category_id", categoryId);
					Bundle extras = new Bundle();
					extras.putSerializable("exam_info", mExamInfo);
					intent.putExtras(extras);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Forwards hide and show to onPause and onResume, since a fragment hidden in a transaction
	 * does not get those lifecycle calls by itself.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			mIsShowing = false;
			onPause();
		} else {
			mIsShowing = true;
			onResume();
		}
	}

	@Override
	protected HistoryResultPresenter initPresenter() {
		return new HistoryResultPresenter(this);
	}

	@Override
	public void showHistory(List<ExamResult> examResultList) {
			// Only the first result in the list feeds the best-score text.
			if (ListUtil.isEmptyList(examResultList)) {
				emptyText.setVisibility(View.VISIBLE);
				highestText.setText("0");
			} else {
				adapter = new RaceHistoryExamAdapter(examResultList,
					mFragment.getContext(), mExamInfo);
				historyView.setAdapter(adapter);
				// A null objective score shows "0".
				if (null == examResultList.get(0).getObjectiveScore()) {
					highestText.setText("0");
				} else {
					double score;
					// When mExamInfo is set and the exam's total mark is 100, the objective
					// score is scaled as a ratio of the result's total score times 100. Otherwise
					// the raw objective score is shown.
					if (null != mExamInfo && mExamInfo.getTotalMark().intValue() == 100) {
						// E.g. an objective score of 45 with a total score of 60 gives 75.
						score = (examResultList.get(0).getObjectiveScore()
							/ examResultList.get(0).getTotalScore()) * 100;
					} else {
						score = examResultList.get(0).getObjectiveScore();
					}
					// ExerciseUtil.getDoubleText formats the score for display.
					highestText.setText(ExerciseUtil.getDoubleText(score));
				}
			}
		}
	}
