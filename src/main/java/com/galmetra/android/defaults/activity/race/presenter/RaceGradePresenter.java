/*
 * Loads exam info and a user's answer list for a screen that shows graded items. Each request
 * shows the progress indicator and delegates to the model. The paired success or failed method
 * hides the indicator, then passes the ExamInfo, the ExamItem answer list, or the error to the
 * view.
 */
package com.galmetra.android.defaults.activity.race.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.race.model.RaceGradeModel;
import com.galmetra.android.defaults.activity.race.view.RaceGradeView;
import com.galmetra.android.guard.ems.domain.ExamInfo;

import java.util.List;

/**
 * 错题/收藏 和提交试卷后的答案 公共Presenter
 *
 */
public class RaceGradePresenter extends BaseMVPPresenter<RaceGradeView, RaceGradeModel> {
    public RaceGradePresenter(RaceGradeView view) {
        this.attachView(view);
    }

    /**
     * 获取考试信息
     */
    public void getExamInfo(String examId) {
        mView.showProgress();
        mModel.getExamInfo(examId);
    }

    public void getExamInfoSuccess(ExamInfo info) {
        mView.hideProgress();
        mView.showExam(info);
    }

    public void getExamInfoFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 加载用户答案
     */
    public void loadUserAnswer(String examId, String examType) {
        // Calls the model's getExamAnswer, so the answers come back as a list of ExamItem in
        // getExamUserAnswerSuccess.
        mView.showProgress();
        mModel.getExamAnswer(examId, examType);
    }

    public void getExamUserAnswerSuccess(List<ExamItem> answerList) {
        mView.hideProgress();
        mView.showExamUserAnswer(answerList);
    }

    public void getExamUserAnswerFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }


    @Override
    protected RaceGradeModel initModel() {
        // The model gets this presenter, which gives it a reference to the four callbacks above.
        return new RaceGradeModel(this);
    }
}
