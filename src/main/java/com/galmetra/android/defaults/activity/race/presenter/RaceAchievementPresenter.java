/*
 * Loads a user's exam ranking for a category and, separately, the exam details for an exam id. The
 * ranking request shows the progress indicator, and its success and failed methods hide it. The
 * exam-info request and its callbacks never show or hide the indicator, so an exam-info reply
 * cannot clear the indicator of a ranking load still running.
 */
package com.galmetra.android.defaults.activity.race.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.race.domain.UserExamRank;
import com.galmetra.android.defaults.activity.race.model.RaceAchievementModel;
import com.galmetra.android.defaults.activity.race.view.RaceAchievementView;
import com.galmetra.android.guard.ems.domain.ExamInfo;

public class RaceAchievementPresenter extends BaseMVPPresenter<RaceAchievementView, RaceAchievementModel> {
    public RaceAchievementPresenter(RaceAchievementView view) {
        this.attachView(view);
    }

    public void getData(String examCateogyr) {
        mView.showProgress();
        mModel.getData(examCateogyr);
    }

    public void getAchievementSuccess(UserExamRank userExamRank) {
        mView.hideProgress();
        mView.showAchievement(userExamRank);
    }

    public void getAchievementFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 获取考试相关信息
     * @param examId
     */
    public void getExamInfo(String examId) {
        // Calls the model with no indicator; getExamInfoSuccess and getExamInfoFailed likewise
        // leave the indicator untouched.
        mModel.getExamInfo(examId);
    }

    public void getExamInfoSuccess(ExamInfo examInfo) {
        mView.showExam(examInfo);
    }
    public void getExamInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    @Override
    protected RaceAchievementModel initModel() {
        return new RaceAchievementModel(this);
    }
}
