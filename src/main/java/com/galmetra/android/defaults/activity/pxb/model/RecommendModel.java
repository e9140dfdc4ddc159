/*
 * MVP model for the recommendation view; it stores the presenter that creates it in
 * RecommendPresenter.initModel and adds no behaviour of its own.
 */
package com.galmetra.android.defaults.activity.pxb.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.pxb.presenter.RecommendPresenter;

public class RecommendModel extends BaseMVPModel {
    private RecommendPresenter presenter;

    public RecommendModel(RecommendPresenter presenter) {
        this.presenter=presenter;
    }
}
