package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The screen that QtkBasePlayPresenter drives (implemented by QtkBasePlayActivity).
 */
public interface QtkBasePlayView extends BaseMVPView {
    void showAlbumLikeStatus(boolean isLike);
}
