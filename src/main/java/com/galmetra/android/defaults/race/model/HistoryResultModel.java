/*
 * Fetches the past exam results of one category from RaceService and passes the list or a
 * converted AppErrorInfo to the history presenter.
 */
package com.galmetra.android.defaults.race.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.presenter.HistoryResultPresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class HistoryResultModel extends BaseMVPModel {

    private HistoryResultPresenter presenter;

    public HistoryResultModel(HistoryResultPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Subscribes immediately; the id is passed through unchanged as the category id of the query.
     */
    public void getHistoryExam(String id) {
        RaceService service = ServiceManager.getService(RaceService.class);
        Observable<List<ExamResult>> observable = service.getExamResultByCategoryId(id);
        observable.compose(RxJavaUtil.<List<ExamResult>>applySchedulers()).subscribe(new Observer<List<ExamResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.getHistoryFailed(appErrorInfo);
            }

            @Override
            public void onNext(List<ExamResult> examResults) {
                // The list is handed over as received; an empty list still goes to the success
                // callback.
                presenter.getHistorySuccess(examResults);
            }
        });
    }
}
