/*
 * A single callback through which the loaded list of DeveloperCollectedCategories.Categories
 * reaches the screen for display.
 */
package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedCategories;
import java.util.List;

/**
 * The screen that QtkCategoryPresenter drives (implemented by QtkCategoryActivity).
 */
public interface QtkCategoryView extends BaseMVPView {
    void showCategory(List<DeveloperCollectedCategories.Categories> result);
}
