/*
 * Requests one page of the user's courses from the service built by PxbServiceFactory and passes
 * the course list to the view.
 */
package com.dormenex.pxb.component.course.mine;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import rx.Observable;

public class MyCoursePresenter extends BasePresenter implements MyCourseContract.Presenter {

    private final MyCourseContract.MyCourseListView mView;
    private final PxbInterface mPxbInterface;

    public MyCoursePresenter(MyCourseContract.MyCourseListView view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchMyCourseList(int curPage, int pageSize) {
        // Each response is flattened to its getCourses() list with Observable.just before it
        // reaches showContent.
        requestWithLoading(
                mPxbInterface.fetchMyCourseList(curPage, pageSize)
                        .flatMap(courseBeans -> Observable.just(courseBeans.getCourses())),
                mView::showContent,
                mView
        );
    }
}
