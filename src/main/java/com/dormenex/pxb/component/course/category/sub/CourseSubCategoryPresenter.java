/*
 * Loads data for the sub-category screen from the service built by PxbServiceFactory. Course pages
 * go to the view's showContent and child category lists go to showMenu, both through
 * BasePresenter's requestWithLoading.
 */
package com.dormenex.pxb.component.course.category.sub;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import rx.Observable;

public class CourseSubCategoryPresenter extends BasePresenter implements CourseSubCategoryContract.Presenter {

    private final CourseSubCategoryContract.View mView;

    private final PxbInterface mPxbInterface;

    public CourseSubCategoryPresenter(CourseSubCategoryContract.View view) {
        this.mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchCourseListByCategoryId(String categoryId, int page, int limit) {
        // flatMap unwraps each response to its course list, so showContent receives only the
        // courses.
        requestWithLoading(mPxbInterface.fetchCourseListByCategoryId(categoryId, page, limit)
                .flatMap(it -> Observable.just(it.getCourses())), mView::showContent, mView);
    }

    @Override
    public void fetchSubCategoryList(String categoryId) {
        requestWithLoading(mPxbInterface.fetchCourseCategoryListById(categoryId), mView::showMenu, mView);
    }
}
