package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedAlbumList;

/**
 * The screen that QtkSquarePresenter drives (no screen of the tree implements it).
 */
public interface QtkSquareView extends BaseMVPView {
    void showColumnAlbumItemGridView(DeveloperCollectedAlbumList collectedAlbumList);
}
