/*
 * Loads pages of messages for the message list. fetchMessageList passes its arguments, with the
 * base address from PxbServiceFactory, to the service, and requestWithLoading delivers the result
 * to the view's showContent.
 */
package com.dormenex.pxb.component.user.message;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class MessageListPresenter extends BasePresenter implements MessageListContract.Presenter {
  private final PxbInterface                  mPxbInterface;
  private final MessageListContract.MessageListView mView;

  public MessageListPresenter(MessageListContract.MessageListView messageListView) {
    this.mView = messageListView;
    this.mPxbInterface = PxbServiceFactory.create();
  }

  @Override
  public void fetchMessageList(int page, int pageSize, String title, String sort) {
    this.requestWithLoading(this.mPxbInterface.fetchMessageList(PxbServiceFactory.getBaseUrl(), page, pageSize, title, sort), mView::showContent, this.mView);
  }
}
