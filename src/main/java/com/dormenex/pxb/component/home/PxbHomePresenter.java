/*
 * Requests home subjects and latest notices from the PxbServiceFactory service and passes the
 * results to the view; fetchModuleList has an empty body.
 */
package com.dormenex.pxb.component.home;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import java.util.ArrayList;

public class PxbHomePresenter extends BasePresenter implements PxbHomeContract.Presenter {

    private final PxbHomeContract.View mView;

    private final PxbInterface mPxbInterface;

    public PxbHomePresenter(PxbHomeContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchSubjectList(String type) {
        // On error the view still receives an empty list, which showBanner turns into one
        // placeholder banner.
        requestWithLoading(mPxbInterface.fetchSubjectList(type), mView::showBanner, throwable -> mView.showBanner(new ArrayList<>()), mView);
    }

    @Override
    public void fetchModuleList() {

    }

    @Override
    public void fetchLatestNotice() {
        // Notices go through sendRequest with no error callback supplied here, unlike the subject
        // request.
        sendRequest(mPxbInterface.fetchLatestNotice(), mView::showLatestNotice, mView);
    }
}
