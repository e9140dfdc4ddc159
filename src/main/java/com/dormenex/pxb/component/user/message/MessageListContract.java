/*
 * Pairs the message list view, which shows MessageBean items, with a presenter that fetches one
 * page of messages by page number, page size, title and sort order.
 */
package com.dormenex.pxb.component.user.message;

import com.dormenex.lib.entity.message.MessageBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

public class MessageListContract {

  interface MessageListView extends IListView<Presenter, MessageBean> {
  }

  interface Presenter extends IPresenter {
    void fetchMessageList(int page, int pageSize, String title, String sort);
  }
}
