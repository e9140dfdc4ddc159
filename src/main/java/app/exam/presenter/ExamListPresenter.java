/*
 * Relays the exam list screen between its view and a model object. loadExams passes the employee
 * code, batch number and refresh flag to the model, which is built with this presenter and so can
 * call back the show and refresh methods. Those methods forward results and errors to the view,
 * and the list and list-error paths hide progress first.
 */
package app.exam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.guard.exam.domain.ExamBean;

import app.exam.view.ExamListView;

import java.util.List;

public class ExamListPresenter extends BaseMVPPresenter<ExamListView, exam.model.ExamListPresenter> {

    public ExamListPresenter(ExamListView listView){
        attachView(listView);
    }

    @Override
    protected exam.model.ExamListPresenter initModel() {
        return new exam.model.ExamListPresenter(this);
    }

    public void loadExams(String employeeCode, String batchNumber, boolean refresh){
        mModel.loadExamList(employeeCode, batchNumber, refresh);
    }

    public void showExams(List<ExamBean> list, boolean isRefresh){
        mView.hideProgress();
        mView.showExams(list, isRefresh);
    }

    public void showNetworkError(){
        mView.showNetworkError();
    }

    public void showListError(String errorMsg){
        mView.hideProgress();
        mView.showListError(errorMsg);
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
