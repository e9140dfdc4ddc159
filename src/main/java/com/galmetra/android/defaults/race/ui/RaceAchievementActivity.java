/*
 * Hosts three tabbed fragments (grade, diligence and outstanding) that show a user's competition
 * standing in one category taken from the intent. onCreate asks the presenter for the rank data
 * and the exam info of that category, then creates the fragments and wires the radio group to
 * switch between them. When the presenter calls showAchievement, the rank goes to all three
 * fragments and the grade tab is selected; showExam passes exam info to the grade and outstanding
 * fragments only. switchTab keeps a single fragment visible in the frame and records it in
 * mContent.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.race.domain.UserExamRank;
import com.galmetra.android.defaults.race.presenter.RaceAchievementPresenter;
import com.galmetra.android.defaults.race.view.RaceAchievementView;

public class RaceAchievementActivity extends BaseMVPActivity<RaceAchievementPresenter> implements RaceAchievementView
{

    /** 分类id */
    private String categoryById;

    /** 用户个人信息 */
    private UserExamRank userExamRank;

    /** 单选按钮组 */
    private RadioGroup radioGroup;

    /** 成绩碎片 */
    private RaceMyGradeFragment gradeFragment;

    /** 勤奋碎片 */
    private RaceDiligenceFragment diligenceFragment;

    /** 优秀碎片 */
    private RaceOutstandingFragment outstandingFragment;

    /**
     * Fragment currently shown in the frame; null until the first switchTab, which then adds it
     * instead of hiding another.
     */
    private Fragment mContent;

    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_achievement);
        initData();
        initView();
    }

    private void initData()
    {
        Intent intent = getIntent();
        categoryById = intent.getStringExtra(ExerciseConstants.CATEGORY_ID);
        mPresenter.getData(categoryById);
        mPresenter.getExamInfo(categoryById);
    }

    @Override
    protected RaceAchievementPresenter initPresenter()
    {
        return new RaceAchievementPresenter(this);
    }

    private void initView()
    {
        TextView returnBtn = (TextView) findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);
        manager = getSupportFragmentManager();
        // Fragments restored after recreation are removed; fresh ones are added by switchTab.
        Fragment restored;
        // executePendingTransactions makes each removal take effect at once, so findFragmentById
        // moves on to the next restored fragment instead of returning the same one again.
        while ((restored = manager.findFragmentById(R.id.race_achievement_frame)) != null)
        {
            manager.beginTransaction().remove(restored).commit();
            manager.executePendingTransactions();
        }
        gradeFragment = RaceMyGradeFragment.newInstance();
        diligenceFragment = RaceDiligenceFragment.newInstance();
        outstandingFragment = RaceOutstandingFragment.newInstance();

        radioGroup = (RadioGroup) findViewById(R.id.race_achievement_state_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.race_achievement_my_grade)
                {
                    switchTab(gradeFragment);
                }
                else if (checkedId == R.id.race_achievement_outstanding_list)
                {
                    switchTab(outstandingFragment);
                }
                else if (checkedId == R.id.race_achievement_diligence_list)
                {
                    switchTab(diligenceFragment);
                }
            }
        });
    }

    private void switchTab(Fragment to)
    {
        FragmentTransaction transaction = manager.beginTransaction();
        if (mContent != null)
        {
            // Choosing the tab already shown does nothing; the begun transaction is left without a
            // commit.
            if (mContent != to)
            {
                // A fragment is added the first time it is shown and only hidden or shown
                // afterwards, so its state is kept across tab changes; adding one that is already
                // added makes the FragmentManager throw.
                if (!to.isAdded())
                {// 先判断是否被add过
                    transaction.hide(mContent).add(R.id.race_achievement_frame, to).commit();
                }
                else
                {
                    transaction.hide(mContent).show(to).commit();
                }
                mContent = to;
            }
        }
        else
        {
            mContent = to;
            transaction.add(R.id.race_achievement_frame, to).commit();
        }
        // Runs the commit now so isAdded on the next switch already reflects this add.
        manager.executePendingTransactions();
    }

    @Override
    public void showAchievement(UserExamRank examRank)
    {
        userExamRank = examRank;
        gradeFragment.setRankInfo(userExamRank);
        gradeFragment.setCategory(categoryById);
        outstandingFragment.setRankInfo(userExamRank);
        diligenceFragment.setRankInfo(userExamRank);
        // check calls the listener only when the selection changes; the explicit switchTab covers
        // the case where the grade tab was already checked, and is a no-op otherwise because
        // mContent is then already gradeFragment.
        radioGroup.check(R.id.race_achievement_my_grade);
        switchTab(gradeFragment);
    }

    @Override
    public void showExam(ExamInfo examInfo)
    {
        gradeFragment.setExamInfo(examInfo);
        outstandingFragment.setExamInfo(examInfo);
    }
}
