/*
 * Marker view interface extending BaseMVPView with no methods of its own.
 */
package com.galmetra.android.defaults.views.secondary;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface SecondaryMvpView extends BaseMVPView {
}
