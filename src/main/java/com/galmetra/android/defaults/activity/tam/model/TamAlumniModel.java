/*
 * Loads the ids of users attending an activity from TamService and passes either the list or an
 * AppErrorInfo to TamAlumniPresenter. The single request lives in the inherited mSubscription,
 * which detachModel cancels if it is still active.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.presenter.TamAlumniPresenter;

import java.util.List;

import rx.Subscriber;

public class TamAlumniModel extends BaseMVPModel {

    private TamAlumniPresenter mTamAlumniPresenter;

    public TamAlumniModel(TamAlumniPresenter tamAlumniPresenter){
        mTamAlumniPresenter = tamAlumniPresenter;
    }

    @Override
    protected void detachModel() {
        // The field is null when no load was started, and a request that has already terminated is
        // skipped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * A new call replaces mSubscription, so only the newest request is cancelled on detach. The
     * list is forwarded with no emptiness check, which means an empty result reaches the success
     * callback rather than the failure one.
     */
    public void getUserIdListByActivityId(final String activityId) {
        mSubscription = ServiceManager.getService(TamService.class).listAttendUserIdByActivtityId(activityId)
                .compose(RxJavaUtil.<List<String>>applySchedulers())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mTamAlumniPresenter.getUserIdListByActivityIdFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<String> res) {
                        mTamAlumniPresenter.getUserIdListByActivityIdSuccess(res);
                    }
                });
    }
}
