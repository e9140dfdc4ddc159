/*
 * Loads the resource categories for the category list view.
 */
package com.dormenex.component.resource.category;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class ResourceCategoryPresenter extends BasePresenter implements ResourceCategoryContract.CategoryPresenter {
    private final ResourceCategoryContract.CategoryView mView;
    private final PxbInterface mPxbInterface;


    public ResourceCategoryPresenter(ResourceCategoryContract.CategoryView view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void getData() {
        // Builds the request against the service base URL. It passes that request to the shared
        // loading helper in BasePresenter, together with the view's showContent as the result
        // handler and the view itself.
        requestWithLoading(mPxbInterface.fetchResourceCategories(PxbServiceFactory.getBaseUrl()), mView::showContent, mView);
    }
}
