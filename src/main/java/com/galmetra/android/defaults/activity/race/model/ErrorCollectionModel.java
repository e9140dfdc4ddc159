/*
 * Fetches the ERROR-type item info of a course from RaceService and passes the outcome to the
 * presenter given at construction. The request runs through RxJavaUtil.applySchedulers. The
 * presenter then gets either the ExerciseBaseInfo or an AppErrorInfo converted from the thrown
 * error.
 */
package com.galmetra.android.defaults.activity.race.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.presenter.ErrorCollectionPresenter;

import rx.Observer;

public class ErrorCollectionModel extends BaseMVPModel {
    private ErrorCollectionPresenter presenter;

    public ErrorCollectionModel(ErrorCollectionPresenter presenter) {
        this.presenter = presenter;
    }

    public void getCollection(String courseId) {
        // The category type is fixed to "ERROR", so courseId is the only input that varies.
        // Nothing is cached, so each call sends a new request.
        ServiceManager.getService(RaceService.class).getItemInfoByCategoryId(courseId, "ERROR")
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ExerciseBaseInfo>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        presenter.getErrorCollectionFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ExerciseBaseInfo list) {
                        presenter.getErrorCollectionSuccess(list);
                    }

                    // Completion needs no handling because onNext has already delivered the result
                    // to the presenter.
                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
