/*
 * Marker view interface extending BaseMVPView with no methods of its own.
 */
package com.galmetra.android.defaults.views.primary;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface FirstMvpView extends BaseMVPView {
}
