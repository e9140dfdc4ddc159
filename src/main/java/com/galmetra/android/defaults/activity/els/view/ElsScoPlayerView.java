package com.galmetra.android.defaults.activity.els.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.els.domain.ElsPlayerResult;

/**
 * The SCO player: plays what ElsScoPlayerPresenter loaded.
 */
public interface ElsScoPlayerView extends BaseMVPView {

	void playSco(ElsPlayerResult result);
}
