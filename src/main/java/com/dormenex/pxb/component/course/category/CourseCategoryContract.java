/*
 * Pairs the top-level course category screen's presenter, which starts the category list request,
 * with a list view of category groups.
 */
package com.dormenex.pxb.component.course.category;

import com.dormenex.lib.entity.course.CourseCategoriesBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

public class CourseCategoryContract {
    interface Presenter extends IPresenter {
        void fetchCourseCategoryList();
    }
    interface CourseCategoryView extends IListView<Presenter,CourseCategoriesBean> {
    }
}
