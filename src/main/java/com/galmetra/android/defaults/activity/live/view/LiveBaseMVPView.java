/*
 * Marker view interface for live screens, adding nothing to BaseMVPView.
 */
package com.galmetra.android.defaults.activity.live.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface LiveBaseMVPView extends BaseMVPView{
}
