/*
 * Fetches a course's SCO list from ElsService and reports the outcome to the presenter given at
 * construction. getCourseScoList starts the request, and the Observer later forwards either the
 * list to getElsChapterSuccess or an error to getElsChapterFailed.
 */
package com.galmetra.android.defaults.activity.els.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.presenter.ElsChapterPresenter;

import java.util.List;

import rx.Observer;

public class ElsChapterModel extends BaseMVPModel {

    private ElsChapterPresenter elsChapterPresenter;

    public ElsChapterModel(ElsChapterPresenter elsChapterPresenter) {
        this.elsChapterPresenter = elsChapterPresenter;
    }

    public void getCourseScoList(String courseId) {
        ServiceManager.getService(ElsService.class).getCourseScoList(courseId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<ElsScoInfo>>() {
                    // Completion does nothing, so if the stream completes without emitting,
                    // neither presenter callback runs.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure is converted to an AppErrorInfo by ThrowableUtil before it
                        // reaches the presenter, so the presenter never sees the raw Throwable.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsChapterPresenter.getElsChapterFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<ElsScoInfo> elsScoInfoList) {
                        // This runs once for each emitted list, and the presenter receives each
                        // list exactly as the service emitted it.
                        elsChapterPresenter.getElsChapterSuccess(elsScoInfoList);
                    }
                });
    }
}
