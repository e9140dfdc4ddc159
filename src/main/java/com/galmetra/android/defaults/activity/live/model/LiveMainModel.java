/*
 * Model for the live main screen. It only keeps a reference to its presenter, issues no requests,
 * and its detach step does nothing.
 */
package com.galmetra.android.defaults.activity.live.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.live.presenter.LiveMainPresenter;

public class LiveMainModel extends BaseMVPModel {
    private LiveMainPresenter mLiveMainPresenter;

    public LiveMainModel(LiveMainPresenter presenter) {
        mLiveMainPresenter = presenter;
    }

    @Override
    protected void detachModel() {

    }
}
