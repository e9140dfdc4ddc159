/*
 * Presenter linking an ExamNoticeView to an ExamResultModel for fetching the exam notice and exam
 * info and for submitting an ExamResult. Requests show the progress indicator and pass the work to
 * the model, which is built with this presenter and reports back through the show and failure
 * methods here. There are two ways to submit. submitResult goes through the model's
 * checkRouteSwitch, while submitResultWithProgress uploads directly and lets the caller choose
 * whether progress is shown. The flag-taking show methods let a caller keep the indicator up
 * across several results.
 */
package exam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.guard.ems.domain.JsonStatus;
import com.galmetra.android.guard.ems.view.ExamNoticeView;

import app.exam.ExamResultModel;

public class ExamResultPresenter extends BaseMVPPresenter<ExamNoticeView, ExamResultModel> {

    public ExamResultPresenter(ExamNoticeView examNoticeView) {
        attachView(examNoticeView);
    }

    public void loadNotice() {
        mView.showProgress();
        mModel.fetchNotice();
    }

    public void onResultFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void onSubmitFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void loadData(String examId) {
        mView.showProgress();
        mModel.loadExamInfo(examId);
    }

    @Override
    protected ExamResultModel initModel() {
        return new ExamResultModel(this);
    }

    public void submitResult(ExamResult examResult) {
        mView.showProgress();
        mModel.checkRouteSwitch(examResult);
    }

    public void submitResultWithProgress(ExamResult examResult, boolean showProgress) {
        // The upload starts before the indicator appears, and with showProgress false no indicator
        // is shown for this upload.
        mModel.uploadExamResult(examResult, showProgress);
        if (showProgress) {
            mView.showProgress();
        }
    }

    public void showNotice(String notice) {
        mView.hideProgress();
        mView.showExamNotice(notice);
    }

    public void showError(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void showExamStatus(JsonStatus jsonStatus) {
        mView.hideProgress();
        mView.showExamResult(jsonStatus);
    }

    public void showTemporaryExamStatus(JsonStatus jsonStatus, boolean dismiss) {
        // The status reaches the view first, and the indicator is hidden only when dismiss is
        // true, so it can stay visible while more results are pending.
        mView.showTemporaryExam(jsonStatus);
        if (dismiss) {
            mView.hideProgress();
        }
    }

    public void showErrorAndHide(AppErrorInfo errorInfo, boolean hide) {
        // The error is shown whatever the flag, and the indicator goes away only when hide is
        // true.
        mView.showErrorMessage(errorInfo);
        if (hide) {
            mView.hideProgress();
        }
    }

    public void showExamInfo(ExamInfo examInfo) {
        mView.hideProgress();
        mView.showExamData(examInfo);
    }
}
