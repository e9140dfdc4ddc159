/*
 * Pairs the notice detail screen with its presenter: the presenter takes requests for the
 * templated notice body and the view count, and answers through showContent and showViewNum.
 */
package com.dormenex.pxb.component.notice.detail;

import android.content.Context;

import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

public class NoticeDetailContract {
    interface View extends IView<Presenter> {
        void showContent(NoticeBean NoticeBean);

        void showViewNum(int num);
    }

    interface Presenter extends IPresenter {
        void fetchNoticeDetail(Context context, NoticeBean NoticeBean);

        void queryNoticeViewNum(String noticeId);
    }
}
