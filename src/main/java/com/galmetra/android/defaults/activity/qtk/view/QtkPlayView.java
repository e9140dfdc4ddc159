package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The screen that QtkPlayPresenter drives (implemented by QtkPlayActivity).
 */
public interface QtkPlayView extends BaseMVPView {
    void showAlbumLikeStatus(boolean isLike);
    void showAddMyFavoriteSuccess();
    void showRemoveMyFavoriteSuccess();
}
