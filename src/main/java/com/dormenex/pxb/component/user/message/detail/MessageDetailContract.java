/*
 * Pairs a presenter that loads a message by its id with a view that shows the loaded MessageBean.
 */
package com.dormenex.pxb.component.user.message.detail;

import com.dormenex.lib.entity.message.MessageBean;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

public class MessageDetailContract {

    interface Presenter extends IPresenter {
        void fetchMessageDetailById(String id);
    }

    interface View extends IView<Presenter> {
        void showContent(MessageBean message);
    }

}
