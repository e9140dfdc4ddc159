/*
 * Holds the main screen's presenter but makes no service calls, and detachModel has nothing to
 * release.
 */
package com.galmetra.android.defaults.activity.tmc.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcMainPresenter;

public class TmcMainModel extends BaseMVPModel {

    private TmcMainPresenter mTmcMainPresenter;

    public TmcMainModel(TmcMainPresenter tmcMainPresenter) {
        this.mTmcMainPresenter = tmcMainPresenter;
    }

    @Override
    protected void detachModel() {

    }
}
