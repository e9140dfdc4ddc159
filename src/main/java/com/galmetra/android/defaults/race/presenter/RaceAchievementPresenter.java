/*
 * Shows the user's contest ranking for a category and fetches that contest's exam info. getData
 * shows the progress indicator, and its success or failure method hides it and passes the
 * UserExamRank or error to the view. getExamInfo runs without the indicator, so its callbacks only
 * show the exam or the error.
 */
package com.galmetra.android.defaults.race.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.race.domain.UserExamRank;
import com.galmetra.android.defaults.race.model.RaceAchievementModel;
import com.galmetra.android.defaults.race.view.RaceAchievementView;

/**
 * 竞赛成绩（图表）.<br>
 *
 */
public class RaceAchievementPresenter extends BaseMVPPresenter<RaceAchievementView, RaceAchievementModel>{

    /* (non-Javadoc)
     * @see com.galmetra.android.defaults.app.business.base.BaseMVPPresenter#initModel()
     */
    @Override
    protected RaceAchievementModel initModel() {
        return new RaceAchievementModel(this);
    }
    
    public RaceAchievementPresenter(RaceAchievementView view) {
        attachView(view);
    }
    
    /**
     * 获取数据.<br>
     *
     */
    public void getData(String categoryId){
        mView.showProgress();
        mModel.getData(categoryId);
    }
    
    public void getAchievementSuccess(UserExamRank userExamRank){
        mView.hideProgress();
        mView.showAchievement(userExamRank);
    }
    public void getAchievementFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
    
    /**
     * No progress is shown here. If this is called together with getData, the indicator stays
     * under the control of getData's callbacks alone.
     */
    public void getExamInfo(String categoryId){
        mModel.getExamInfo(categoryId);
    }
    
    public void getExamInfoSuccess(ExamInfo examInfo){
        mView.showExam(examInfo);
    }
    
    public void getExamInfoFailed(AppErrorInfo failureInfo){
        mView.showErrorMessage(failureInfo);
    }
}
