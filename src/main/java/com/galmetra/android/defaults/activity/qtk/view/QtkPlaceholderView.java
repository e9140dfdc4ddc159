package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The screen that QtkAlbumIntroPresenter drives (implemented by QtkAlbumIntroFragment).
 */
public interface QtkPlaceholderView extends BaseMVPView {
}
