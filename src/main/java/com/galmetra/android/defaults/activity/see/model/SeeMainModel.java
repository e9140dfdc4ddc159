/*
 * The model half of the scan screen's MVP pair. It keeps the presenter that created it and has
 * nothing to release on detach.
 */
package com.galmetra.android.defaults.activity.see.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.see.presenter.SeeMainPresenter;

public class SeeMainModel extends BaseMVPModel {
    private SeeMainPresenter mSeeMainPresenter;

    public SeeMainModel(SeeMainPresenter presenter) {
        mSeeMainPresenter = presenter;
    }

    @Override
    protected void detachModel() {

    }


}
