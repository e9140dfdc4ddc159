/*
 * Presenter for the subject detail screen, holding the view and a PxbInterface created by
 * PxbServiceFactory.
 */
package com.dormenex.pxb.component.subject;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class SubjectDetailPresenter extends BasePresenter implements SubjectDetailContract.Presenter {
    private final SubjectDetailContract.View mView;
    private final PxbInterface mPxbInterface;

    public SubjectDetailPresenter(SubjectDetailContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchCourseList(String id, int curPage, int pageSize) {
        // The id, page and page size pass unchanged to fetchCourseListBySubjectId, with
        // showContent as the success callback for requestWithLoading.
        requestWithLoading(mPxbInterface.fetchCourseListBySubjectId(id, curPage, pageSize), mView::showContent, mView);
    }
}
