/*
 * Declares a single onError callback with no arguments, so a failure carries no error details.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
public interface CultivateDetailView extends BaseMVPView {
	void onError();
}
