/*
 * Callback for a category search. The matching categories arrive together as a list.
 */
package com.galmetra.android.defaults.activity.els.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import java.util.List;

/**
 * Course categories found by name.
 */
public interface ElsSearchCategoryView extends BaseMVPView {

	void showCourseCategory(List<ElsCategory> categories);
}
