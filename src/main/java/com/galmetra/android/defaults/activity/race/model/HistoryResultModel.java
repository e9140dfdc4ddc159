/*
 * Loads the exam results recorded for a category from RaceService. It passes either the list or an
 * AppErrorInfo to the HistoryResultPresenter supplied at construction, with the request run
 * through RxJavaUtil.applySchedulers.
 */
package com.galmetra.android.defaults.activity.race.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.presenter.HistoryResultPresenter;
import com.galmetra.android.guard.ems.domain.ExamResult;

import java.util.List;

import rx.Observer;

public class HistoryResultModel extends BaseMVPModel {
    private HistoryResultPresenter presenter;

    public HistoryResultModel(HistoryResultPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each call sends a new request, since nothing is cached. The list reaches getHistorySuccess
     * exactly as the service returned it, with no filtering or sorting.
     */
    public void getHistoryExam(String categoryId) {
        ServiceManager.getService(RaceService.class).getExamResultByCategoryId(categoryId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<ExamResult>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        presenter.getHistoryFailed(appErrorInfo);

                    }

                    @Override
                    public void onNext(List<ExamResult> examResultList) {
                        presenter.getHistorySuccess(examResultList);
                    }

                    // Completion needs no handling because the list has already arrived through
                    // onNext.
                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
