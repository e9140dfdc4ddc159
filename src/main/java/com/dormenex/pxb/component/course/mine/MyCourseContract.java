/*
 * Pairs the view listing the user's own CourseBean items with a presenter that fetches one page by
 * page number and page size. Both interfaces are package-private.
 */
package com.dormenex.pxb.component.course.mine;

import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

public class MyCourseContract {

    interface Presenter extends IPresenter {

        void fetchMyCourseList(int curPage, int pageSize);
    }

    interface MyCourseListView extends IListView<Presenter, CourseBean> {

    }
}
