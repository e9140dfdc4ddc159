package com.galmetra.android.defaults.pxb.mvp.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The screen that PxbIndexPresenter drives (implemented by PxbIndexActivity).
 */
public interface PxbIndexView extends BaseMVPView {
}
