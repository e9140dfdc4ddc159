/*
 * Shows the signed-in user's exam summary: a wave gauge with the total questions done, the pass
 * and exam counts, the user's avatar, a button that opens the simulated exam, and a list of past
 * exam results. The host sets the category, exam info and rank info through the setters before the
 * view is built. onCreateView then asks HistoryResultPresenter for that category's history.
 * onViewCreated binds the views and fills the summary from the rank info. The presenter later
 * delivers the list through showHistory, which fills the list and the highest-score label.
 */
package com.galmetra.android.defaults.activity.race.ui;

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
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.adapter.RaceHistoryExamAdapter;
import com.galmetra.android.defaults.activity.race.domain.UserExamRank;
import com.galmetra.android.defaults.activity.race.presenter.HistoryResultPresenter;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.defaults.activity.race.view.HistoryResultView;
import com.galmetra.android.defaults.activity.race.widget.WaveLoadingView;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.mc.comp.scrollview.NestListView;

import java.util.List;

/**
 * Serves as the HistoryResultView for its own presenter, so the presenter's results come back
 * through showHistory.
 */
public  class RaceMyGradeFragment extends BaseMVPFragment<HistoryResultPresenter> implements HistoryResultView {

    private WaveLoadingView loadingView;

    private ImageView headImg; //头像

    private TextView toSimulatedExam; //前往模拟考试

    private TextView passNumber; //通过的模拟考试
    private TextView totalExamNumber; //模拟考试的总次数

    private NestListView historyView; //历史成绩列表

    /**
     * Exam that the button opens and that decides how scores are scaled; when it is null the
     * button only shows a toast.
     */
    private ExamInfo mExamInfo;
    /**
     * Category sent to the presenter when the view is created and passed on to the simulated exam
     * screen.
     */
    private String categoryId;
    /**
     * Must be set through setRankInfo before onViewCreated, because setData reads it without a
     * null check.
     */
    private UserExamRank userExamRank;

    /**
     * Root view inflated in onCreateView; every lookup in onViewCreated searches within it.
     */
    private View gradleView; //当前内容
    private boolean mIsShowing = true;
    private RaceHistoryExamAdapter adapter;

    private TextView highestText;//最高分

    private TextView emptyText;//空数据
    
    /**
     * Holds this fragment; set in initData and used in the click listener, the adapter and the
     * image loader as the context source.
     */
    private Fragment mFragment;


    /**
     * Runs from onCreateView, so the history request goes out with whatever categoryId was set
     * before the view was created.
     */
    private void initData(){

        mFragment = this;
        mPresenter.getHistoryExam(categoryId);
    }

    public static RaceMyGradeFragment newInstance(){
        return new RaceMyGradeFragment();
    }

    /**
     * Called from onViewCreated after every view is bound. Each count falls back to "0" when the
     * rank info has no value, so a null pass count shows 0 instead of the text "null" from string
     * concatenation.
     */
    private void setData(){
        loadingView.setAnimDuration(3000);
        loadingView.setProgressValue(30);
        loadingView.setBorderWidth(30);
        loadingView.setAmplitudeRatio(30);
        loadingView.setWaveColor(ResourcesUtils.getColor(R.color.themeColor));
        loadingView.setWaveBgColor(ResourcesUtils.getColor(R.color.white));
        loadingView.setBorderColor(ResourcesUtils.getColor(R.color.race_special_white));
        loadingView.setTopTitle("累计做题数");
        loadingView.setTopTitleColor(ResourcesUtils.getColor(R.color.gray));
        loadingView.setTopTitleSize(13);
        loadingView.setCenterTitle(userExamRank.getItemCount() != null?userExamRank.getItemCount()+"":"0");
        loadingView.setCenterTitleColor(ResourcesUtils.getColor(R.color.black));
        loadingView.setCenterTitleSize(40);


        passNumber.setText(userExamRank.getPassCount() != null? (userExamRank.getPassCount()+""):"0");
        totalExamNumber.setText(userExamRank.getExamCount() != null?(userExamRank.getExamCount()+""):"0");

        ImageLoader.setRoundImageView(headImg,MainApplication.getFaceUrl(),R.drawable.race_default_head_img,mFragment);

        // With no exam info the click only shows a toast; otherwise it opens
        // RaceSimulatedMainActivity with the category id as a string extra and the exam info as a
        // serializable extra.
        toSimulatedExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mExamInfo == null){
                    ActivityUtils.showMiddleShortToast(mFragment.getContext(),"还没有关联模拟考试");
                }else {
                    Intent intent = new Intent(mFragment.getContext(),RaceSimulatedMainActivity.class);
                    intent.putExtra("exam_category_id",categoryId);
                    Bundle extras = new Bundle();
                    extras.putSerializable("exam_info",mExamInfo);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        gradleView = inflater.inflate(R.layout.race_gradle_fragment_layout,container,false);

        initData();
        return gradleView;
    }

    /**
     * Hiding or showing a fragment through a transaction does not make the system call onPause or
     * onResume, so they are called here to keep that work in step with visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            mIsShowing = false;
            onPause();
        }else {
            mIsShowing = true;
            onResume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        loadingView = (WaveLoadingView)gradleView.findViewById(R.id.race_total_question_wave_view);

        headImg = (ImageView)gradleView.findViewById(R.id.race_achievement_gradle_person_head_img); //头像
        toSimulatedExam = (TextView)gradleView.findViewById(R.id.race_gradle_to_simulated_text);
        passNumber = (TextView)gradleView.findViewById(R.id.race_gradle_pass_exam_number_text);
        totalExamNumber = (TextView)gradleView.findViewById(R.id.race_grade_totla_exam_number);

        historyView = (NestListView)gradleView.findViewById(R.id.race_gradle_history_exam_listview);
        highestText = (TextView)gradleView.findViewById(R.id.race_grade_oneself_history_highest_text);
        emptyText = (TextView)gradleView.findViewById(R.id.race_grade_have_no_data);

        // Runs last so that every view setData uses is already bound.
        setData();
    }

    public void setCategory(String categoryId){
        this.categoryId = categoryId;
    }

    public void setExamInfo(ExamInfo info){
        mExamInfo = info;
    }

    public void setRankInfo(UserExamRank rankInfo){
        userExamRank = rankInfo;
    }

    @Override
    public void showHistory(List<ExamResult> resultList) {

        if(ListUtil.isEmptyList(resultList)){
            emptyText.setVisibility(View.VISIBLE);
            highestText.setText("0");
        }else {
            adapter = new RaceHistoryExamAdapter(resultList,mFragment.getContext(),mExamInfo);
            historyView.setAdapter(adapter);

            if(resultList.get(0).getObjectiveScore() == null){
                highestText.setText("0");
            }else {
                // Example: with a total mark of 100, an objective score of 45 out of a total score
                // of 50 gives 45*100/50 = 90. For any other total mark the raw objective score is
                // shown.
                double topGrade = mExamInfo.getTotalMark()==100?(resultList.get(0).getObjectiveScore()*100/resultList.get(0).getTotalScore()):resultList.get(0).getObjectiveScore();
                String str = ExerciseUtil.getDoubleText(topGrade);
                highestText.setText(str);
            }
        }
    }

    @Override
    protected HistoryResultPresenter initPresenter() {
        return new HistoryResultPresenter(this);
    }
}
