/*
 * Connects the exam notice list view to its model. loadNotices and registerNotice forward their
 * arguments to the model, which receives this presenter in initModel and so can call the show
 * methods back. Results and errors are passed on to the view.
 */
package app.exam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.guard.exam.domain.ExamNoticeBean;

import app.exam.view.ExamNoticeListView;

import java.util.List;

public class ExamNoticeListPresenter extends BaseMVPPresenter<ExamNoticeListView, exam.model.ExamNoticeListPresenter> {

    public ExamNoticeListPresenter(ExamNoticeListView view){
        attachView(view);
    }

    @Override
    protected exam.model.ExamNoticeListPresenter initModel() {
        return new exam.model.ExamNoticeListPresenter(this);
    }

    public void loadNotices(boolean refresh, String userId){
        mModel.loadNoticeList(refresh, userId);
    }

    public void showNotices(List<ExamNoticeBean> list, boolean isRefresh){
        mView.hideProgress();
        mView.showNotices(list, isRefresh);
    }

    public void showListError(String errorMsg){
        mView.hideProgress();
        mView.showListError(errorMsg);
    }

    /**
     * Shows progress before the request. showNotices, showListError, showQueryError and
     * showDeleteError each hide it again; showNetworkError and showEmptyPage leave it as it is.
     */
    public void registerNotice(String userId, String templateId){
        mView.showProgress();
        mModel.registerNotice(userId, templateId);
    }

    public void showQueryError(String errorMsg){
        mView.hideProgress();
        mView.showQueryError(errorMsg);
    }

    public void showDeleteError(String error){
        mView.hideProgress();
        mView.showDeleteError(error);
    }

    public void showNetworkError(){
        mView.showNetworkError();
    }

    public void showEmptyPage(){
        mView.showEmptyPage();
    }

    public void startRefresh(){
        mView.startRefresh();
    }

    public void stopRefresh(){
        mView.stopRefresh();
    }
}
