package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The screen that QtkFloatPlayPresenter drives (implemented by QtkFloatPlayFragment).
 */
public interface QtkFloatPlayView extends BaseMVPView {
    void showAlbumLikeStatus(boolean isAlbumLike);
    void showAddMyFavoriteSuccess();
    void showRemoveMyFavoriteSuccess();
}
