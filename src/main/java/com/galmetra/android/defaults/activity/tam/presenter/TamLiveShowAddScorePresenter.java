/*
 * Adds score points for users of a live show and returns to it after a pause. addScore shows
 * progress and passes the user ids, score, activity id and comment to the model; on failure the
 * error is shown, on success a tip is shown and a background thread waits one second before
 * calling backToLiveShow. detachView clears the view and closes the model, and the delayed call
 * checks for the cleared view.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.model.TamLiveShowAddScoreModel;
import com.galmetra.android.defaults.activity.tam.view.TamLiveShowAddScoreView;

/**
 * Tam的LiveShow追加积分Presenter实现类.
 */
public class TamLiveShowAddScorePresenter extends BasePresenter<TamLiveShowAddScoreView>
        implements ITamLiveShowAddScorePresenter {

    private TamLiveShowAddScoreView mLiveShowAddScoreView;
    private TamLiveShowAddScoreModel mLiveShowAddScoreModel;

    public TamLiveShowAddScorePresenter(TamLiveShowAddScoreView liveShowAddScoreView) {
        mLiveShowAddScoreView = liveShowAddScoreView;
        mLiveShowAddScoreModel = new TamLiveShowAddScoreModel(this);
    }

    @Override
    public void attachView(TamLiveShowAddScoreView liveShowAddScoreView) {
        mLiveShowAddScoreView = liveShowAddScoreView;
    }

    /**
     * @Description: 追加积分
     * @return void
     */
    public void addScore(String removeUserIds, Integer score, String activityId, String comment) {
        mLiveShowAddScoreView.showProgress();
        mLiveShowAddScoreModel.addScore(removeUserIds, score, activityId, comment);
    }

    /**
     * @Description: 追加积分失败
     * @return void
     */
    @Override
    public void addScoreFailed(AppErrorInfo errorInfo) {
        mLiveShowAddScoreView.hideProgress();
        mLiveShowAddScoreView.showErrorMessage(errorInfo);
    }

    /**
     * @Description: 追加积分成功，一秒后返回LiveShow
     * @return void
     */
    @Override
    public void addScoreSuccess() {
        mLiveShowAddScoreView.hideProgress();
        mLiveShowAddScoreView.showSuccessTip();
        // A new thread per success keeps the one-second wait off the calling thread;
        // backToLiveShow is then called from that background thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the wait is interrupted, or the view was detached meanwhile,
                    // backToLiveShow is not called.
                    Thread.sleep(1000);
                    // Reading the field once into a local means the null check and the call use
                    // the same reference even if detachView runs between them.
                    TamLiveShowAddScoreView view = mLiveShowAddScoreView;
                    if (view != null) {
                        view.backToLiveShow();
                    }
                } catch (InterruptedException e) {
                }
            }
        }.start();
    }

    @Override
    public void detachView() {
        // The view is cleared before the model is closed; the delayed success thread reads this
        // field and skips navigation once it is null.
        mLiveShowAddScoreView = null;
        mLiveShowAddScoreModel.close();
    }
}
