package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The screen that QtkDimensionContentListPresenter drives (implemented by QtkDimensionContentListActivity).
 */
public interface QtkSpareView extends BaseMVPView {
}
