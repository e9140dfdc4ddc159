/*
 * Awards a rank-based score for one exam to a set of users and reports the result to the
 * presenter. addScore maps every user id to the same localized reason text and sends it with the
 * exam id and the EXAM_RANK type through TamService. It keeps the subscription so that close() can
 * cancel it.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.presenter.TamTestRankAddScorePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * 测验排名加分详情
 */
public class TamTestRankAddScoreModel extends BaseMVPModel {

    private TamTestRankAddScorePresenter mPresenter;
    /**
     * This field hides the mSubscription of BaseMVPModel, and detachModel here has an empty body,
     * so close() is what releases the request.
     */
    private Subscription mSubscription;

    public TamTestRankAddScoreModel(TamTestRankAddScorePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void detachModel() {
    }

    /**
     * score must not be null, because of doubleValue(). Duplicate user ids collapse into one map
     * key, and an empty userIds list still sends a request with an empty map.
     */
    public void addScore(String activityId, String matId, Integer score, List<String> userIds) {
        TamService tam = ServiceManager.getService(TamService.class);
        Map<String, String> reasonkv = new HashMap<>();
        for(int i=0; i<userIds.size(); i++){
            reasonkv.put(userIds.get(i), ResourcesUtils.getString(R.string.tam_test_add_score_reason));
        }
        mSubscription = tam.addUserScoreItem(activityId, matId, score.doubleValue(), "EXAM_RANK",reasonkv)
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
                        // Any emission counts as success; the returned ids are not read.
                        mPresenter.addScoreSuccess();
                    }
                });
    }



    public void close() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
