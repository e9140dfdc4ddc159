/*
 * View contract for the headline screen that adds nothing to BaseMVPView.
 */
package com.galmetra.android.defaults.activity.headline.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface HeadlineView extends BaseMVPView {

}
