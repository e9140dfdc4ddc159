/*
 * Fetches one page of recommended courses from the service built by PxbServiceFactory and hands
 * the unwrapped course list to the view.
 */
package com.dormenex.pxb.component.course.recommend;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import rx.Observable;

public class CourseRecommendPresenter extends BasePresenter implements CourseRecommendContract.Presenter {

    private final CourseRecommendContract.View mView;

    private final PxbInterface mPxbInterface;

    public CourseRecommendPresenter(CourseRecommendContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchCourseRecommendList(int page, int pageSize) {
        // The response wrapper is flattened to its getCourses() list so showContent receives the
        // items directly; the view is passed too, alongside showContent as the success handler.
        requestWithLoading(mPxbInterface.fetchCourseRecommendList(page, pageSize)
                .flatMap(courseBeans -> Observable.just(courseBeans.getCourses())), mView::showContent, mView);
    }

}
