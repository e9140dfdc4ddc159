/*
 * Presenter for the scan screen. It attaches its view when constructed and builds a SeeMainModel
 * tied to itself.
 */
package com.galmetra.android.defaults.activity.see.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.see.model.SeeMainModel;
import com.galmetra.android.defaults.views.secondary.SecondaryMvpView;

public class SeeMainPresenter extends BaseMVPPresenter<SecondaryMvpView, SeeMainModel> {
    public SeeMainPresenter(SecondaryMvpView view) {
        attachView(view);
    }

    @Override
    protected SeeMainModel initModel() {
        // Passes this presenter to the model so the model holds a reference back to it.
        return new SeeMainModel(this);
    }


}
