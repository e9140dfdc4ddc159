/*
 * Pairs the category presenter with a list view whose items are ResourceCategoriesBean groups; the
 * presenter adds no methods of its own.
 */
package com.dormenex.component.resource.category;

import com.dormenex.lib.entity.resource.ResourceCategoriesBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

public class ResourceCategoryContract {

    interface CategoryPresenter extends IPresenter {
    }

    interface CategoryView extends IListView<CategoryPresenter, ResourceCategoriesBean> {

    }
}
