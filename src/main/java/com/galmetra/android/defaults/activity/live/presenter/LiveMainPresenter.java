/*
 * Presenter for the live main screen. It attaches the given view and builds a LiveMainModel bound
 * to itself. It holds no logic of its own.
 */
package com.galmetra.android.defaults.activity.live.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.live.model.LiveMainModel;
import com.galmetra.android.defaults.activity.live.view.LiveBaseMVPView;

public class LiveMainPresenter extends BaseMVPPresenter<LiveBaseMVPView, LiveMainModel> {

    public LiveMainPresenter(LiveBaseMVPView view) {
        attachView(view);
    }
    @Override
    protected LiveMainModel initModel() {
        return new LiveMainModel(this);
    }

}
