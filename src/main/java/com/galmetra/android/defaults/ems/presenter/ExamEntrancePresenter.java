/*
 * Relays exam entrance requests between the view and an ExamEntranceModel that is given this
 * presenter. Each of the four load methods shows progress and passes the exam id to the model.
 * Each Success/Failed pair hides progress and hands the result or the error to the view. The
 * user-answer success path is the only one that can end with no view call beyond hiding progress.
 */
package com.galmetra.android.defaults.ems.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.JsonStatus;
import com.galmetra.android.defaults.ems.model.ExamEntranceModel;
import com.galmetra.android.defaults.ems.view.ExamEntranceView;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.List;

public class ExamEntrancePresenter extends BaseMVPPresenter<ExamEntranceView, ExamEntranceModel> {

    public ExamEntrancePresenter(ExamEntranceView view) {
        // The view is attached in the constructor because every method below calls mView.
        this.attachView(view);
    }

    @Override
    protected ExamEntranceModel initModel() {
        return new ExamEntranceModel(this);
    }

    public void loadData(String examId) {
        mView.showProgress();
        mModel.getExamData(examId);
    }

    public void loadUserAnswer(String examId) {
        mView.showProgress();
        mModel.getExamAnswer(examId);
    }

    public void loadPaper(String examId, String ip) {
        mView.showProgress();
        // The ip argument is passed through unchanged; the caller supplies it.
        mModel.getExamPaperItemRel(examId, ip);
    }

    public void checkUserPermission(String examId) {
        mView.showProgress();
        mModel.getUserCanLoadExam(examId);
    }

    public void getExamDataSuccess(ExamInfo result) {
        mView.hideProgress();
        mView.showExamData(result);
    }

    public void getExamDataFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void havePermissionSuccess(JsonStatus data) {
        mView.hideProgress();
        mView.checkUserCanLoadExam(data);
    }

    public void havePermissionFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getExamPaperItemSuccess(List<ExamItem> result) {
        mView.hideProgress();
        mView.showExamPaperItem(result);
    }

    public void getExamPaperItemFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getExamUserAnswerSuccess(List<ExamItem> userAnswer) {
        mView.hideProgress();
        // An empty answer list only hides the progress: no screen opens and no error is shown, so
        // on the view side the tap appears to do nothing.
        if (ListUtil.isNotEmptyList(userAnswer)) {
            mView.showExamUserAnswer(userAnswer);
        }
    }

    public void getExamUserAnswerFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

}
