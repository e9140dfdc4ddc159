/*
 * Loads a simulated contest paper and past results for the simulated contest screen. loadPaper
 * passes the exam id and an ip string to the model, and getHistoryExam passes a category id; each
 * shows the progress indicator first. The success methods hide it and give the ExamItem or
 * ExamResult list to the view. Both failure methods hide it and show the error.
 */
package com.galmetra.android.defaults.race.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.race.model.RaceSimulatedModel;
import com.galmetra.android.defaults.race.view.RaceSimulatedView;

import java.util.List;

/**
 * 模拟竞赛 Presenter.<br>
 *
 */
public class RaceSimulatedPresenter extends BaseMVPPresenter<RaceSimulatedView, RaceSimulatedModel> {

    /* (non-Javadoc)
     * @see com.galmetra.android.defaults.app.business.base.BaseMVPPresenter#initModel()
     */
    @Override
    protected RaceSimulatedModel initModel() {
        return new RaceSimulatedModel(this);
    }
    
    public RaceSimulatedPresenter(RaceSimulatedView view) {
        attachView(view);
    }
    
    /**
     * 加载竞赛试卷.<br>
     *
     */
    public void loadPaper(String examId,String ip){
        mView.showProgress();
        mModel.getExamPaperItemRel(examId, ip);
    }
    /**
     * 模拟竞赛页面 Presenter 请求的 成功回调 
     */
    public void getExamPaperItemSuccess(List<ExamItem> result){
        mView.hideProgress();
        ((RaceSimulatedView)mView).showExamPaperItem(result);
    }
    public void getExamPaperItemFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
    
    /**
     * 获取历史成绩.<br>
     */
    public void getHistoryExam(String categoryId) {
        // This takes a category id, whereas HistoryResultPresenter.getHistoryExam takes an exam
        // id. Both end by handing an ExamResult list to the view's showHistory.
        mView.showProgress();
        mModel.getHistoryExam(categoryId);
    }

    /**
     * The list is passed whole to showHistory, with no counting or filtering done here.
     */
    public void getHistorySuccess(List<ExamResult> resultCount) {
        mView.hideProgress();
        ((RaceSimulatedView)mView).showHistory(resultCount);
    }

    public void getHistoryFailed(AppErrorInfo failureInfo) {
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
}
