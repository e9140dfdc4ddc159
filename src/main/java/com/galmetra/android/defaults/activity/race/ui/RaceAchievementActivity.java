/*
 * Shows a user's exam rankings in three tabs (my grade, outstanding list, diligence list) that
 * share one frame. onCreate asks the presenter for the exam info and then builds the fragments and
 * the radio group. The presenter answers through showExam, which hands the info to two tabs and
 * asks for rank data. showAchievement then gives the rank to all three tabs and opens the grade
 * tab. switchTab keeps each added fragment in the frame and only hides and shows them, tracking
 * the visible one in mContent.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.domain.UserExamRank;
import com.galmetra.android.defaults.activity.race.presenter.RaceAchievementPresenter;
import com.galmetra.android.defaults.activity.race.view.RaceAchievementView;
import com.galmetra.android.guard.ems.domain.ExamInfo;

public class RaceAchievementActivity extends BaseMVPActivity<RaceAchievementPresenter> implements RaceAchievementView{
	
	private RadioGroup radioGroup;
	private FragmentManager manager;
	private RaceMyGradeFragment gradeFragment;
	private RaceDiligenceFragment diligenceFragment;
	private RaceOutstandingFragment outstandingFragment;
	private Fragment mContent;
	
	private UserExamRank userExamRank;
	private String categoryById;
	
	
	private void initData(){
		Intent intent = getIntent();
		categoryById = intent.getStringExtra(ExerciseConstants.CATEGORY_ID);
		// The request starts before initView. showAchievement and showExam use the fragments and
		// radioGroup created in initView, so their results must arrive after it has run. The tabs
		// read the exam info, so the achievements are asked for once it is in (showExam).
		//获取考试信息
		mPresenter.getExamInfo(categoryById);
	};
	
	
	
	private void initView(){
		TextView finishBtn = (TextView)findViewById(R.id.iv_back);
		initFinishBtn(finishBtn);
		
		manager = getSupportFragmentManager();
		// Fragments restored after recreation are removed; fresh ones are added by switchTab.
		Fragment restored;
		// executePendingTransactions applies each removal at once, so findFragmentById returns the
		// next fragment instead of the same one again.
		while((restored = manager.findFragmentById(R.id.race_achievement_frame)) != null){
			manager.beginTransaction().remove(restored).commit();
			manager.executePendingTransactions();
		}
		gradeFragment = RaceMyGradeFragment.newInstance();
		diligenceFragment = RaceDiligenceFragment.newInstance();
		outstandingFragment = RaceOutstandingFragment.newInstance();
		
		radioGroup = (RadioGroup)findViewById(R.id.race_achievement_state_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int which) {
				if(which == R.id.race_achievement_my_grade){
					switchTab(gradeFragment);
				}else if(which == R.id.race_achievement_outstanding_list){
					switchTab(outstandingFragment);
				}else if(which == R.id.race_achievement_diligence_list){
					switchTab(diligenceFragment);
				}
			}
		});
		
	};
	
	
	
	/** 
	* 切换tab显示界面
	*/
	private void switchTab(Fragment tabFragment){
		FragmentTransaction transaction = manager.beginTransaction();
		// On the first visit to a tab it is added, and on later visits it is shown, while the old
		// tab is hidden; for example grade, outstanding, grade adds outstanding once, then hides
		// it and shows grade again.
		if(mContent != null && mContent != tabFragment){
			if(!tabFragment.isAdded()){
				transaction.hide(mContent).add(R.id.race_achievement_frame, tabFragment).commit();
				
			}else {
				transaction.hide(mContent).show(tabFragment).commit();
			}
			mContent = tabFragment;
		}
		// Passing the tab already shown matches neither branch and leaves the transaction
		// uncommitted, so nothing changes.
		if(mContent == null){
			mContent = tabFragment;
			transaction.add(R.id.race_achievement_frame, tabFragment).commit();
		}
		manager.executePendingTransactions();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_race_achievement);
		initData();
		initView();
	}

	
	@Override
	protected RaceAchievementPresenter initPresenter() {
		return new RaceAchievementPresenter(this);
	}



	@Override
	public void showAchievement(UserExamRank userExamRank) {
		this.userExamRank = userExamRank;
		gradeFragment.setRankInfo(this.userExamRank);
		gradeFragment.setCategory(categoryById);
		outstandingFragment.setRankInfo(this.userExamRank);
		diligenceFragment.setRankInfo(this.userExamRank);
		//默认显示我的成绩
		radioGroup.check(R.id.race_achievement_my_grade);
		switchTab(gradeFragment);
	}



	@Override
	public void showExam(ExamInfo examInfo) {
		//设置考试信息
		gradeFragment.setExamInfo(examInfo);
		outstandingFragment.setExamInfo(examInfo);
		mPresenter.getData(categoryById);
	}
}
