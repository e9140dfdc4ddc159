/*
 * Loads one message by id through the PxbInterface made by PxbServiceFactory and sends the result
 * to the view's showContent.
 */
package com.dormenex.pxb.component.user.message.detail;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.lib.entity.message.MessageBean;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import rx.Observable;

public class MessageDetailPresenter
        extends BasePresenter
        implements MessageDetailContract.Presenter {

    private final MessageDetailContract.View mView;
    private final PxbInterface mPxbInterface;

    public MessageDetailPresenter(MessageDetailContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchMessageDetailById(String id) {
        Observable<MessageBean> observable = mPxbInterface.fetchMessageDetailById(
                PxbServiceFactory.getBaseUrl(), id);

        // The request, the success callback and the view go to the base helper together with the
        // "showLoading" tag.
        requestWithLoadingTag(observable, mView::showContent, mView, "showLoading");
    }
}
