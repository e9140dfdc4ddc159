/*
 * Pairs the recommended-course presenter, which fetches one page by page number and size, with a
 * list view of CourseBean items.
 */
package com.dormenex.pxb.component.course.recommend;

import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

public class CourseRecommendContract {
    interface Presenter extends IPresenter {

        void fetchCourseRecommendList(int page, int pageSize);

    }

    interface View extends IListView<Presenter, CourseBean> {

    }

}
