/*
 * Drives the exam detail screen. loadExam and signin each show progress and pass their arguments
 * to the model, which is built with this presenter so it can report back. Each of the four show
 * methods hides progress before passing the exam, a failure message or an error to the view.
 */
package app.exam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.guard.exam.domain.ExamBean;

import exam.model.ExamDetailPresenter;
import app.exam.view.ExamView;

public class ExamPresenter extends BaseMVPPresenter<ExamView, ExamDetailPresenter> {

    public ExamPresenter(ExamView view){
        attachView(view);
    }

    @Override
    protected ExamDetailPresenter initModel() {
        return new ExamDetailPresenter(this);
    }

    public void loadExam(String examId, String courseId){
        mView.showProgress();
        mModel.loadExamDetail(examId, courseId);
    }

    public void showExam(ExamBean examBean){
        mView.hideProgress();
        mView.showExam(examBean);
    }

    public void signin(String examId, String employeeId, String signinAddr){
        mView.showProgress();
        mModel.signin(examId, employeeId, signinAddr);
    }

    public void showFailure(String msg){
        mView.hideProgress();
        mView.showFailure(msg);
    }

    public void showLoadError(String error){
        mView.hideProgress();
        mView.showLoadError(error);
    }

    public void showSubmitError(String error){
        mView.hideProgress();
        mView.showSubmitError(error);
    }
}
