/*
 * Presenter between an ExamPaperView and an ExamPaperModel for loading, validating and recording
 * an exam paper. Request methods show the view's progress indicator and hand the work to the
 * model, which is built with this presenter and reports back through the callback methods here.
 * Most of those callbacks hide the indicator before updating the view. showExamRs and
 * showNotSigned leave it as is, matching loadExamRs, which never shows it. queryExam skips the
 * model and calls the route API through RetrofitManager2, with the response going to an
 * ExamSubmitSubscriber.
 */
package exam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamRs;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QueryEmsBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.SaveRsBean;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.JsonStatus;
import com.galmetra.android.guard.ems.view.ExamPaperView;

import app.exam.ExamPaperModel;
import app.network.RetrofitManager2;
import exam.api2.ExamRouteApi;

import java.util.List;

public class ExamPaperPresenter2 extends BaseMVPPresenter<ExamPaperView, ExamPaperModel> {

    public ExamPaperPresenter2(ExamPaperView examPaperView) {
        attachView(examPaperView);
    }

    public void getExamPaperItemFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getExamPaperItemSuccess(List<ExamItem> examItemList) {
        mView.hideProgress();
        mView.showExamPaperItem(examItemList);
    }

    public void getExamUserAnswerFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getExamUserAnswerSuccess(List<ExamItem> examItemList) {
        mView.hideProgress();
        // A list that ListUtil.isNotEmptyList rejects leaves the view's shown answers unchanged,
        // though the progress indicator is still hidden.
        if (ListUtil.isNotEmptyList(examItemList)) {
            mView.showExamUserAnswer(examItemList);
        }
    }

    public void loadData(String examId) {
        mView.showProgress();
        mModel.loadExamNotice(examId);
    }

    public void loadPaper(String examId, String remoteIp) {
        mView.showProgress();
        mModel.getExamPaperItemRel(examId, remoteIp);
    }

    public void validateExam(String examId) {
        mView.showProgress();
        mModel.validateExam(examId);
    }

    public void loadExamAnswer(String examId) {
        mView.showProgress();
        mModel.loadExamAnswer(examId);
    }

    public void showExamEnded() {
        mView.hideProgress();
        mView.markSubmitted();
    }

    @Override
    protected ExamPaperModel initModel() {
        // The model receives this presenter, linking the two both ways.
        return new ExamPaperModel(this);
    }

    public void onExamInfoLoaded(ExamInfo examInfo) {
        mView.hideProgress();
        mView.showExamData(examInfo);
    }

    public void onSaveFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void onLoadFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void dismissProgress() {
        mView.hideProgress();
    }

    public void onStatusLoaded(JsonStatus status) {
        mView.hideProgress();
        mView.onSignResult(status);
    }

    public void saveRecord(SaveRsBean queryResultData) {
        mView.showProgress();
        mModel.saveCultivateResult(queryResultData);
    }

    public void loadExamRs(String classId, String userId, String examId) {
        // No indicator is shown for this lookup, and showExamRs does not hide one, so the result
        // arrives with no change to progress.
        mModel.queryCultivateResult(classId, userId, examId);
    }

    public void showExamRs(ExamRs rs) {
        mView.onExamRsLoaded(rs);
    }

    public void queryExam(QueryEmsBean queryData) {
        mView.showProgress();
        // createService runs on each query. subscribeOn(io) keeps the network call off the main
        // thread, and observeOn(mainThread) lets ExamSubmitSubscriber update the view directly.
        RetrofitManager2
                .getInstance().createService(AppEnvConstants.baseApi, ExamRouteApi.class)
                .queryEmsData(queryData)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ExamSubmitSubscriber(this));
    }

    // Shows a result that is neither signed nor reported
    public void showNotSigned() {
        // The result is built here with no model call, and the progress indicator is left
        // untouched.
        ExamRs examRs = new ExamRs();
        examRs.isSign = "0";
        examRs.isReport = "0";
        mView.onExamRsLoaded(examRs);
    }
}
