/*
 * Callback for the course classification screen. It hands over a single ElsCategory rather than a
 * list.
 */
package com.galmetra.android.defaults.activity.els.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;

/**
 * The course categories as ElsClassificationPresenter passes them.
 */
public interface ElsClassifitionView extends BaseMVPView {

	void showElsCategoryData(ElsCategory elsCategory);
}
