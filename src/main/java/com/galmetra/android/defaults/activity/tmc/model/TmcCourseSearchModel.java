/*
 * Requests the list of hot search tags from TmcService and passes the result to the presenter
 * given at construction. A list accepted by ListUtil.isNotEmptyList goes to getHotTagsSuccess. A
 * service error, or a list it rejects, goes to getHotTagsFailed with an AppErrorInfo. The
 * subscription is not kept, and detachModel is empty.
 */
package com.galmetra.android.defaults.activity.tmc.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcCourseSearchPresenter;

import java.util.List;

import rx.Subscriber;

public class TmcCourseSearchModel extends BaseMVPModel {

    private TmcCourseSearchPresenter mTmcCourseSearchPresenter;

    public TmcCourseSearchModel(TmcCourseSearchPresenter tmcCourseSearchPresenter) {
        this.mTmcCourseSearchPresenter = tmcCourseSearchPresenter;
    }

    public void getHotTags() {
        ServiceManager.getService(TmcService.class).listHotTag()
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mTmcCourseSearchPresenter.getHotTagsFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<String> hotKeys) {
                        // A list that ListUtil.isNotEmptyList rejects is reported as a failure
                        // with a fixed text cause instead of a string resource, so the success
                        // callback only sees lists that pass this check.
                        if (ListUtil.isNotEmptyList(hotKeys)) {
                            mTmcCourseSearchPresenter.getHotTagsSuccess(hotKeys);
                        } else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("获取热门标签为空");
                            mTmcCourseSearchPresenter.getHotTagsFailed(appErrorInfo);
                        }
                    }
                });
    }

    /**
     * Nothing to release, because no subscription is stored.
     */
    @Override
    protected void detachModel() {

    }
}
