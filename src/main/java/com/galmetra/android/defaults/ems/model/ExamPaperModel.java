/*
 * Sends a finished or temporarily saved exam result to EmsService and reports the outcome to the
 * presenter given to the constructor. Both methods run through RxJavaUtil.applySchedulers, turn
 * errors into AppErrorInfo with ThrowableUtil and call the matching success or failure callback,
 * and onCompleted does nothing.
 */
package com.galmetra.android.defaults.ems.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.ems.api.EmsService;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.ems.domain.JsonStatus;
import com.galmetra.android.defaults.ems.presenter.ExamPaperPresenter;

import rx.Observable;
import rx.Observer;

public class ExamPaperModel extends BaseMVPModel {

    /**
     * Receives every callback; set once in the constructor.
     */
    private ExamPaperPresenter examPaperPresenter;

    public ExamPaperModel(ExamPaperPresenter examPaperPresenter) {
        this.examPaperPresenter = examPaperPresenter;
    }

    /**
     * 提交最后的考试结果
     */
    public void submitExamResult(ExamResult examResult) {
        EmsService emsService = ServiceManager.getService(EmsService.class);
        Observable<JsonStatus> tcObservable = emsService.submitExamResult(examResult);
        tcObservable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<JsonStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                examPaperPresenter.submitExamResultFailed(appErrorInfo);
            }

            @Override
            public void onNext(JsonStatus examJsonStatus) {
                // The JsonStatus goes to the presenter unchanged; this class does not check it.
                examPaperPresenter.submitExamResultSuccess(examJsonStatus);
            }
        });
    }

    /**
     * isExit plays no part in the request; it is only carried through to whichever callback runs.
     */
    public void temporaryExam(ExamResult result, boolean isExit) {
        EmsService emsService = ServiceManager.getService(EmsService.class);
        Observable<JsonStatus> temporaryExamObservable = emsService.temporaryExam(result);
        temporaryExamObservable.compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<JsonStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // The same isExit value reaches the failure callback, so the presenter can
                        // still act on it when saving fails.
                        examPaperPresenter.temporaryExamFailed(appErrorInfo, isExit);
                    }

                    @Override
                    public void onNext(JsonStatus jsonStatus) {
                        examPaperPresenter.temporaryExamSuccess(jsonStatus, isExit);
                    }
                });

    }
}
