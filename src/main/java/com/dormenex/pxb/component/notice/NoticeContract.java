/*
 * Pairs the notice presenter, which fetches one page of notices by page number and size, with a
 * list view of notices.
 */
package com.dormenex.pxb.component.notice;

import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

public class NoticeContract {

    interface Presenter extends IPresenter {
        void fetchNoticeList(int page, int pageSize);
    }

    interface NoticeView2 extends IListView<Presenter, NoticeBean> {

    }

}
