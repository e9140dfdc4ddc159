/*
 * Binds a TamSecondaryMVPView to a TamPhotoWallReleaseModel: the constructor attaches the view and
 * initModel builds the model with this presenter; no request or callback methods are added here.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.tam.model.TamPhotoWallReleaseModel;
import com.galmetra.android.defaults.activity.tam.view.TamSecondaryMVPView;

/**
 * 照片墙发布MVPPresenter.
 */
public class TamPhotoWallReleasePresenter extends BaseMVPPresenter<TamSecondaryMVPView, TamPhotoWallReleaseModel> {

    public TamPhotoWallReleasePresenter(TamSecondaryMVPView tamSecondaryMVPView) {
        attachView(tamSecondaryMVPView);
    }

    @Override
    protected TamPhotoWallReleaseModel initModel() {
        return new TamPhotoWallReleaseModel(this);
    }
}
