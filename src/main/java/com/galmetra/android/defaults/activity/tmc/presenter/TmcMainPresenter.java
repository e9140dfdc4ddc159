/*
 * Wires the TMC main screen to its model: the constructor attaches the view and initModel builds a
 * TmcMainModel with this presenter, and the class has no request methods of its own.
 */
package com.galmetra.android.defaults.activity.tmc.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.tmc.model.TmcMainModel;
import com.galmetra.android.defaults.activity.tmc.view.TmcBaseView;

public class TmcMainPresenter extends BaseMVPPresenter<TmcBaseView, TmcMainModel> {

    public TmcMainPresenter(TmcBaseView view) {
        super.attachView(view);
    }

    @Override
    protected TmcMainModel initModel() {
        return new TmcMainModel(this);
    }

}
