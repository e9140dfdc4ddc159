/*
 * MVP model for the index screen; it holds the presenter that creates it in
 * PxbIndexPresenter.initModel and adds no behaviour of its own.
 */
package com.galmetra.android.defaults.activity.pxb.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.pxb.presenter.PxbIndexPresenter;

public class PxbIndexModel extends BaseMVPModel {
    PxbIndexPresenter pxbIndexPresenter;
    public PxbIndexModel(PxbIndexPresenter pxbIndexPresenter) {
        this.pxbIndexPresenter=pxbIndexPresenter;
    }
}
