/*
 * Shows a ranking screen with a week tab and a month tab: a list of ranked users plus a header
 * with the current user's own rank, time and grade. The host passes data through setRankInfo and
 * setExamInfo, which only store it; nothing is read until onViewCreated, so both must be called
 * before the view is built. onViewCreated binds the views, fills the list with the week data and
 * calls setData for the header. Tapping a tab in onClick swaps in a fresh adapter over that
 * period's list and rewrites the header from the matching self record.
 */
package com.galmetra.android.defaults.race.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.adapter.RaceOutStandingAdapter;
import com.galmetra.android.defaults.race.domain.User;
import com.galmetra.android.defaults.race.domain.UserExamRank;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.scrollview.NestListView;

import java.util.ArrayList;
import java.util.List;

public class RaceOutstandingFragment extends BaseAppFragment implements View.OnClickListener {
	private LinearLayout monthRankLayout;
	private TextView monthTitle;
	private View monthView;
	private LinearLayout weekRankLayout;
	private TextView weekTitle;
	private View weekView;
	private ImageView headImg;
	private TextView userNameText;
	private TextView departmentText;
	private TextView oneselfTimeText;
	private TextView oneselfGradeText;
	private TextView rankNumber;
	/**
	 * Rank text size in pixels as read from the layout, captured before any placeholder resize so
	 * a tab switch can restore it.
	 */
	private float rankTextSize;
	private TextView emptyText;
	private NestListView outstandingListView;
	/**
	 * Set by onHiddenChanged to follow hide and show.
	 */
	private boolean mIsShowing = true;
	/**
	 * Ranked users per period from the last setRankInfo call; an empty or null list shows the
	 * empty-state text instead of rows.
	 */
	private List<User> userExamListWeek;
	private List<User> userExamListMonth;
	private RaceOutStandingAdapter adapter;
	private Fragment mFragment;
	/**
	 * The current user's own entry per period; null makes the header show the placeholder string
	 * in every field.
	 */
	private User userSelfExamWeek;
	private User userSelfExamMonth;
	private ExamInfo mExamInfo;
	private View standingView;

	public static RaceOutstandingFragment newInstance() {
		return new RaceOutstandingFragment();
	}

	/**
	 * Reads both lists and both self records from examRank into fields. Calling it after the view
	 * exists does not redraw anything until a tab is tapped, because onClick rebuilds from these
	 * fields.
	 */
	public void setRankInfo(UserExamRank examRank) {
		this.userExamListWeek = new ArrayList<User>();
		this.userExamListMonth = new ArrayList<User>();
		this.userExamListWeek = examRank.getUserExamListWeek();
		this.userExamListMonth = examRank.getUserExamListMonth();
		this.userSelfExamWeek = examRank.getUserSelfExamWeek();
		this.userSelfExamMonth = examRank.getUserSelfExamMonth();
	}
	
	public void setExamInfo(ExamInfo examInfo) {
		this.mExamInfo = examInfo;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
					@Nullable Bundle savedInstanceState) {
		// The root is kept because onViewCreated looks up every child through standingView rather
		// than its view parameter.
		standingView = inflater.inflate(R.layout.race_outstanding_layout, container, false);
		initData();

		return standingView;
	}

	private void initData() {
		// mFragment is this fragment, used in onClick to get the adapter's context.
		mFragment = RaceOutstandingFragment.this;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		weekRankLayout = (LinearLayout) standingView.findViewById(R.id.race_outstanding_week_rank_layout);
		monthRankLayout = (LinearLayout) standingView.findViewById(R.id.race_outstanding_month_rank_layout);
		weekTitle = (TextView) standingView.findViewById(R.id.race_outstanding_week_rank_text);
		monthTitle = (TextView) standingView.findViewById(R.id.race_outstanding_month_rank_text);
		weekView = standingView.findViewById(R.id.race_outstanding_week_rank_view);
		monthView = standingView.findViewById(R.id.race_outstanding_month_rank_view);


		headImg = (ImageView) standingView.findViewById(R.id.race_outstanding_user_head_img);
		userNameText = (TextView) standingView.findViewById(R.id.race_outstanding_user_name_text);
		departmentText = (TextView) standingView.findViewById(R.id.race_outstanding_user_department_text);
		oneselfTimeText = (TextView) standingView.findViewById(R.id.race_outstanding_oneself_spend_time_text);
		oneselfGradeText = (TextView) standingView.findViewById(R.id.race_outstanding_oneself_exam_grade_text);
		rankNumber = (TextView) standingView.findViewById(R.id.race_outstanding_rank_number_text);
		// getTextSize returns pixels, which is why onClick restores it with COMPLEX_UNIT_PX.
		rankTextSize = rankNumber.getTextSize();
		emptyText = (TextView) standingView.findViewById(R.id.race_grade_have_no_data);

		weekRankLayout.setOnClickListener(this);
		monthRankLayout.setOnClickListener(this);

		outstandingListView = (NestListView) standingView.findViewById(R.id.race_outstanding_rank_list_view);
		// Only shows the empty text; when the week list has rows its visibility is left as the
		// layout set it.
		if (ListUtil.isEmptyList(userExamListWeek)) {
			emptyText.setVisibility(View.VISIBLE);

		}
		// The week tab is the initial selection, so the week list feeds the first adapter, and the
		// same exam info is handed on to it.
		adapter = new RaceOutStandingAdapter(getContext(), userExamListWeek, true);
		outstandingListView.setAdapter(adapter);
		adapter.setExamInfo(mExamInfo);
		setData();

	}

	private void setData() {

		// The header identity comes from the application-wide user, not from the rank data; an
		// empty organisation name falls back to the placeholder string.
		ImageLoader.setRoundImageView(headImg, MainApplication.getFaceUrl(), R.drawable.race_default_head_img,
						this);
		userNameText.setText(MainApplication.getUserName());
		String organizeName = MainApplication.getUserInfo().getOrganizeName();
		departmentText.setText(StringUtils.isNotEmpty(organizeName)?organizeName:"暂无");

		// A missing self record fills all three stats with the placeholder and shrinks the rank
		// text to 10, in scaled pixels, the default unit of setTextSize.
		if (this.userSelfExamWeek == null) {
			rankNumber.setText("暂无");
			rankNumber.setTextSize(10);
			oneselfTimeText.setText("暂无");
			oneselfGradeText.setText("暂无");
		} else {
			// A rank of 0 or below, or an exam time of 0 seconds or less, counts as no result and
			// shows the placeholder.
			rankNumber.setText(
					userSelfExamWeek.getRank() > 0 ? userSelfExamWeek.getRank() + "" : "暂无");
			oneselfTimeText.setText(userSelfExamWeek.getExamTime() > 0
							? ExerciseUtil.secToTime(userSelfExamWeek.getExamTime()) : "暂无");
			if(userSelfExamWeek.getMark() == null){
				oneselfGradeText.setText("暂无");
			}else{
				double weekGrade;
				// Exams with a total mark of 100 show the grade as a percentage
				if(mExamInfo.getTotalMark().intValue() == 100) {
					// For example, a mark of 45 out of a total score of 60 gives 75.0, which
					// getDoubleText then formats.
					weekGrade = userSelfExamWeek.getMark() / userSelfExamWeek.getTotalScore() * 100;
				} else {
					// Any other exam total shows the mark as stored, so 45 stays 45.
					weekGrade = userSelfExamWeek.getMark();
				}
				oneselfGradeText.setText(ExerciseUtil.getDoubleText(weekGrade));
			}
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding and showing a fragment does not pause or resume it by itself, so those callbacks
		// are driven here along with mIsShowing.
		if (hidden) {
			mIsShowing = false;
			onPause();
		} else {
			mIsShowing = true;
			onResume();
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab branch recolours the two titles, swaps which underline view is visible, builds
		// a new adapter over that period's list and redraws the header, so a tab switch never
		// reuses the previous adapter.
		switch (v.getId()) {
			case R.id.race_outstanding_week_rank_layout:
				weekTitle.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
				monthTitle.setTextColor(ResourcesUtils.getColor(R.color.race_content_text_color));

				weekView.setVisibility(View.VISIBLE);
				monthView.setVisibility(View.GONE);

				adapter = new RaceOutStandingAdapter(mFragment.getContext(), userExamListWeek, true);
				outstandingListView.setAdapter(adapter);
				adapter.setExamInfo(mExamInfo);
				// Unlike onViewCreated, both outcomes set the visibility, so the empty text
				// follows the tab now selected.
				if (ListUtil.isEmptyList(userExamListWeek)) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}
				if (userSelfExamWeek == null) {
					rankNumber.setText("暂无");
					rankNumber.setTextSize(10);
					oneselfTimeText.setText("暂无");
					oneselfGradeText.setText("暂无");
				} else {
					// Restores the original pixel size in case an earlier placeholder shrank the
					// rank text to 10.
					rankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankTextSize);
					rankNumber.setText(userSelfExamWeek.getRank() > 0 ? userSelfExamWeek.getRank()
									+ "" : "暂无");
					oneselfTimeText.setText(userSelfExamWeek.getExamTime() > 0 ? ExerciseUtil
									.secToTime(userSelfExamWeek.getExamTime())
									: "暂无");
					if (userSelfExamWeek.getMark() == null) {
						oneselfGradeText.setText("暂无");
					} else {
						// As in setData, an exam total mark of 100 shows mark divided by total
						// score times 100 (for example, 30 of 40 shows 75); otherwise the raw mark.
						double weekGrade = mExamInfo.getTotalMark().intValue() == 100
								? (userSelfExamWeek.getMark() / userSelfExamWeek.getTotalScore()) * 100
								: userSelfExamWeek.getMark();
						oneselfGradeText.setText(ExerciseUtil.getDoubleText(weekGrade));
					}
				}

				break;
			case R.id.race_outstanding_month_rank_layout:
				weekTitle.setTextColor(ResourcesUtils.getColor(R.color.race_content_text_color));
				monthTitle.setTextColor(ResourcesUtils.getColor(R.color.themeColor));

				weekView.setVisibility(View.GONE);
				monthView.setVisibility(View.VISIBLE);

				// Mirrors the week branch but reads userExamListMonth and userSelfExamMonth.
				adapter = new RaceOutStandingAdapter(mFragment.getContext(), userExamListMonth, true);
				outstandingListView.setAdapter(adapter);
				adapter.setExamInfo(mExamInfo);
				if (ListUtil.isEmptyList(userExamListMonth)) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}
				if (userSelfExamMonth == null) {
					rankNumber.setText("暂无");
					rankNumber.setTextSize(10);
					oneselfTimeText.setText("暂无");
					oneselfGradeText.setText("暂无");
				} else {
					rankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankTextSize);
					rankNumber.setText(userSelfExamMonth.getRank() > 0 ? userSelfExamMonth.getRank()
									+ "" : "暂无");
					oneselfTimeText.setText(userSelfExamMonth.getExamTime() > 0 ? ExerciseUtil
									.secToTime(userSelfExamMonth.getExamTime())
									: "暂无");
					if (userSelfExamMonth.getMark() == null) {
						oneselfGradeText.setText("暂无");
					} else {
						// Same rule as the week grade: with an exam total of 100, a month mark of
						// 18 out of 20 shows 90.
						double monthGrade = mExamInfo.getTotalMark().intValue() == 100
								? (userSelfExamMonth.getMark() / userSelfExamMonth.getTotalScore()) * 100
								: userSelfExamMonth.getMark();
						oneselfGradeText.setText(ExerciseUtil.getDoubleText(monthGrade));
					}
				}
				break;
			default:
				// Clicks from any other view are ignored; only the two tab layouts register this
				// listener.
				break;
		}
	}

}
