/*
 * Loads the past exam results for one exam id and hands them to the view. getHistoryExam shows the
 * progress indicator and asks the model. getHistorySuccess and getHistoryFailed each hide it, then
 * show the ExamResult list or the error.
 */
package com.galmetra.android.defaults.activity.race.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.race.model.HistoryResultModel;
import com.galmetra.android.defaults.activity.race.view.HistoryResultView;
import com.galmetra.android.guard.ems.domain.ExamResult;

import java.util.List;

public class HistoryResultPresenter extends BaseMVPPresenter<HistoryResultView, HistoryResultModel> {
    public HistoryResultPresenter(HistoryResultView view) {
        this.attachView(view);
    }

    public void getHistoryExam(String examId) {
        mView.showProgress();
        mModel.getHistoryExam(examId);
    }

    public void getHistorySuccess(List<ExamResult> results) {
        mView.hideProgress();
        mView.showHistory(results);
    }

    public void getHistoryFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    @Override
    protected HistoryResultModel initModel() {
        // The model receives this presenter, giving it a reference through which the two callbacks
        // can be reached.
        return new HistoryResultModel(this);
    }
}
