/*
 * Presenter for the index screen: the constructor attaches the view through the base class, and
 * initModel returns a PxbIndexModel that points back at this presenter.
 */
package com.galmetra.android.defaults.activity.pxb.presenter;

import com.galmetra.android.defaults.pxb.mvp.view.PxbIndexView;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.pxb.model.PxbIndexModel;

public class PxbIndexPresenter extends BaseMVPPresenter<PxbIndexView, PxbIndexModel> {
    public PxbIndexPresenter(PxbIndexView mvpView) {
        attachView(mvpView);
    }

    @Override
    protected PxbIndexModel initModel() {
        return new PxbIndexModel(this);
    }
}
