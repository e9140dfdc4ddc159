/*
 * Loads past exam results for an exam id and shows them. getHistoryExam shows the progress
 * indicator and asks the model for that id's history. getHistorySuccess hides it and passes the
 * ExamResult list to the view, while getHistoryFailed hides it and shows the error.
 */
package com.galmetra.android.defaults.race.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.race.model.HistoryResultModel;
import com.galmetra.android.defaults.race.view.HistoryResultView;

import java.util.List;

/**
 * 历史成绩 presenter
 */
public class HistoryResultPresenter extends BaseMVPPresenter<HistoryResultView, HistoryResultModel> {

    /*
     * (non-Javadoc)
     *
     * @see
     * com.galmetra.android.defaults.app.business.base.BaseMVPPresenter#initModel()
     */
    @Override
    protected HistoryResultModel initModel() {
        return new HistoryResultModel(this);
    }

    public HistoryResultPresenter(HistoryResultView view) {
        // The parent no-argument constructor runs first, as it would without this call, and only
        // then is the view attached.
        super();
        attachView(view);
    }

    public void getHistoryExam(String examId) {
        mView.showProgress();
        mModel.getHistoryExam(examId);
    }

	public void getHistorySuccess(List<ExamResult> listResult) {
        mView.hideProgress();
        ((HistoryResultView)mView).showHistory(listResult);
	}

	public void getHistoryFailed(AppErrorInfo failureInfo) {
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
}
