/*
 * Extends BaseMVPView without adding any method, so it serves only as a distinct type.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface TamPrimaryMVPView extends BaseMVPView {

}
