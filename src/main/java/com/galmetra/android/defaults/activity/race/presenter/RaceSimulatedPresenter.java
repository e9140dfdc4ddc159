/*
 * Loads a simulated exam's paper items and the simulated exams already taken. Both requests show
 * the progress indicator before calling the model. Each success or failed method hides it before
 * passing the ExamItem list, the ExamResult list or the error to the view.
 */
package com.galmetra.android.defaults.activity.race.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.race.model.RaceSimulatedModel;
import com.galmetra.android.defaults.activity.race.view.RaceSimulatedView;
import com.galmetra.android.guard.ems.domain.ExamResult;

import java.util.List;

/**
 * 练习模块模拟考试模块Presenter
 */
public class RaceSimulatedPresenter extends BaseMVPPresenter<RaceSimulatedView, RaceSimulatedModel> {
    public RaceSimulatedPresenter(RaceSimulatedView view) {
        this.attachView(view);
    }

    /**
     * 加载试卷数据
     *
     * @param paperId      试卷Id
     * @param simulatedIds 模拟考试试卷id
     */
    public void loadPaper(String paperId, String simulatedIds) {
        mView.showProgress();
        // Both ids go to getExamPaperItemRel unchanged; the items come back as a list of ExamItem
        // in getExamPaperItemSuccess.
        mModel.getExamPaperItemRel(paperId, simulatedIds);
    }

    public void getExamPaperItemSuccess(List<ExamItem> simulated) {
        mView.hideProgress();
        mView.showExamPaperItem(simulated);
    }

    public void getExamPaperItemFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 加载已做过的考试
     */
    public void getHistoryExam(String simulatedIds) {
        mView.showProgress();
        // Takes the same simulatedIds string that loadPaper takes, and uses it alone to fetch the
        // ExamResult list.
        mModel.getHistoryExam(simulatedIds);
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
    protected RaceSimulatedModel initModel() {
        // The model is built with this presenter so it can reach the callbacks above.
        return new RaceSimulatedModel(this);
    }
}
