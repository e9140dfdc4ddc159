/*
 * Posts a teacher-awarded score for one activity with a single reason entry and tells the
 * presenter whether it succeeded. addScore builds the request, runs it on RxJavaUtil's schedulers,
 * and keeps the subscription so that close() can cancel it.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.presenter.TamLiveShowAddScorePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * 加分详情
 */
public class TamLiveShowAddScoreModel {
    private TamLiveShowAddScorePresenter mPresenter;
    private Subscription mSubscription;

    public TamLiveShowAddScoreModel(TamLiveShowAddScorePresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * score must not be null, because it is unboxed with doubleValue(). The reason is sent as a
     * one-entry map of reasonKey to reasonValue, with the second argument null and the type fixed
     * to TEACHER_ADD_SCORE.
     */
    public void addScore(String activityId, Integer score, String reasonKey, String reasonValue) {
        TamService tam = ServiceManager.getService(TamService.class);
        Map<String, String> reasonkv = new HashMap<>();
        reasonkv.put(reasonKey,reasonValue);
        // Each call replaces the stored subscription, so close() cancels only the latest request.
        mSubscription = tam.addUserScoreItem(activityId, null, score.doubleValue(), "TEACHER_ADD_SCORE", reasonkv)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.addScoreFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<String> s) {
                        // The returned list is ignored; any emission counts as success.
                        mPresenter.addScoreSuccess();
                    }
                });
    }


    /**
     * Does nothing if no request was started or the last one has already ended.
     */
    public void close() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
