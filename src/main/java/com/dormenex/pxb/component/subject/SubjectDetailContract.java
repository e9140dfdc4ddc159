/*
 * MVP contract for the subject detail screen: the presenter fetches a page of courses by subject
 * id, and the view shows the CourseBeans result.
 */
package com.dormenex.pxb.component.subject;

import com.dormenex.lib.entity.course.CourseBeans;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

public class SubjectDetailContract {
    interface Presenter extends IPresenter {
        void fetchCourseList(String id, int curPage, int i);
    }

    interface View extends IView<Presenter> {
        void showContent(CourseBeans beans);
    }
}
