/*
 * Presenter for the recommendation view: the constructor attaches the view through the base class,
 * and initModel returns a RecommendModel that holds this presenter.
 */
package com.galmetra.android.defaults.activity.pxb.presenter;

import com.galmetra.android.defaults.pxb.mvp.view.RecommendView;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.pxb.model.RecommendModel;

public class RecommendPresenter extends BaseMVPPresenter<RecommendView, RecommendModel> {
    public RecommendPresenter(RecommendView mvpView) {
        attachView(mvpView);
    }

    @Override
    protected RecommendModel initModel() {
        return new RecommendModel(this);
    }
}
