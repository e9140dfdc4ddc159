/*
 * Fetches the top-level category list from the service built by PxbServiceFactory and delivers it
 * to the view's showContent.
 */
package com.dormenex.pxb.component.course.category;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class CourseCategoryPresenter extends BasePresenter implements CourseCategoryContract.Presenter {

    private final CourseCategoryContract.CourseCategoryView mView;

    private final PxbInterface mPxbInterface;

    public CourseCategoryPresenter(CourseCategoryContract.CourseCategoryView mView){
        this.mView = mView;
        this.mPxbInterface = PxbServiceFactory.create();
    }
    @Override
    public void fetchCourseCategoryList() {

        // Results and loading state go through BasePresenter's requestWithLoading, with the view
        // passed along as its third argument.
        requestWithLoading(mPxbInterface.fetchCourseCategoryList(),mView::showContent,mView);
    }
}
