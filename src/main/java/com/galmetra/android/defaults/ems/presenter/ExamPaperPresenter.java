/*
 * Drives submitting and temporarily saving an exam paper between the view and ExamPaperModel. A
 * submit always shows and then hides progress. A temporary save shows progress only when isExit is
 * true, and the matching success or failure callback hides it under the same flag.
 */
package com.galmetra.android.defaults.ems.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.ems.domain.JsonStatus;
import com.galmetra.android.defaults.ems.model.ExamPaperModel;
import com.galmetra.android.defaults.ems.view.ExamPaperView;

public class ExamPaperPresenter extends BaseMVPPresenter<ExamPaperView, ExamPaperModel> {

    public ExamPaperPresenter(ExamPaperView view) {
        this.attachView(view);
    }

    @Override
    protected ExamPaperModel initModel() {
        return new ExamPaperModel(this);
    }

    public void submitExamResult(ExamResult examResult) {
        mView.showProgress();
        mModel.submitExamResult(examResult);
    }

    public void temporaryExam(ExamResult examResult, boolean isExit) {
        // The model is called before progress appears; with isExit false the save runs with no
        // progress shown at all.
        mModel.temporaryExam(examResult, isExit);
        if (isExit) {
            mView.showProgress();
        }
    }

    public void submitExamResultSuccess(JsonStatus data) {
        mView.hideProgress();
        mView.showExamResult(data);
    }

    public void submitExamResultFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void temporaryExamSuccess(JsonStatus data, boolean isExit) {
        // The view always gets the result; hiding progress follows isExit so it pairs with the
        // showProgress in temporaryExam.
        mView.showTemporaryExam(data);
        if (isExit) {
            mView.hideProgress();
        }
    }

    public void temporaryExamFailed(AppErrorInfo errorInfo, boolean isExit) {
        mView.showErrorMessage(errorInfo);
        if (isExit) {
            mView.hideProgress();
        }
    }

}
