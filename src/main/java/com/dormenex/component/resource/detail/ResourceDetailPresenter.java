/*
 * Requests a resource's detail by id and delivers the returned URL list to the view.
 */
package com.dormenex.component.resource.detail;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class ResourceDetailPresenter extends BasePresenter implements ResourceDetailContract.Presenter {

    private final ResourceDetailContract.View mView;
    private final PxbInterface mPxbInterface;

    public ResourceDetailPresenter(ResourceDetailContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void queryResourceDetailById(String resourceId) {
        // Follows the category presenter's request pattern, but also passes the "showLoading" tag
        // along with the view to the loading helper.
        requestWithLoadingTag(mPxbInterface.queryResourceDetail(PxbServiceFactory.getBaseUrl(), resourceId), mView::showContent, mView, "showLoading");
    }
}
