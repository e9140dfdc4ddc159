package com.galmetra.android.defaults.pxb.mvp.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The screen that RecommendPresenter drives.
 */
public interface RecommendView extends BaseMVPView {
}
