/*
 * Declares the sub-category screen's contract: the view shows a paged course list plus a menu of
 * child categories, and the presenter loads each of them by category id.
 */
package com.dormenex.pxb.component.course.category.sub;

import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.lib.entity.course.CourseCategoryBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

import java.util.List;

public class CourseSubCategoryContract {
    interface View extends IListView<Presenter, CourseBean> {
        void showMenu(List<CourseCategoryBean> categories);
    }

    interface Presenter extends IPresenter {
        void fetchSubCategoryList(String id);
        void fetchCourseListByCategoryId(String categoryId, int page, int limit);
    }
}
