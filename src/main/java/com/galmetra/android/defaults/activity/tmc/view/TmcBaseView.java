package com.galmetra.android.defaults.activity.tmc.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The screen that TmcMainPresenter drives (implemented by TmcMainActivity).
 */
public interface TmcBaseView extends BaseMVPView {
}
