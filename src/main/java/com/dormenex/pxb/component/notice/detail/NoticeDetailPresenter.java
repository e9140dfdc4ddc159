/*
 * Serves the notice detail screen with two requests. The first wraps a notice's HTML body in a
 * template read from a file. The second loads the notice's view count from the service. Both go
 * through requestWithLoading from BasePresenter, which hands each result to the matching view
 * method.
 */
package com.dormenex.pxb.component.notice.detail;

import android.content.Context;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;
import com.dormenex.pxb.lib.util.Utils;

import rx.Observable;

public class NoticeDetailPresenter extends BasePresenter implements NoticeDetailContract.Presenter {

    private final NoticeDetailContract.View mView;
    private final PxbInterface mPxbInterface;

    public NoticeDetailPresenter(NoticeDetailContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchNoticeDetail(Context context, NoticeBean NoticeBean) {
        // A null notice sends no request, and the view keeps whatever it already shows.
        if (null == NoticeBean) {
            return;
        }
        requestWithLoading(Observable.just(NoticeBean)
                .doOnNext(notice -> {
                    String html = Utils.getHtmlFromFile(context, "notice_detail.html");
                    // 将公告内容插入到模板的<body>之后
                    html = html.replace("<body>", "<body>".concat(notice.getContent()));
                    // Mutates the bean in place, so the caller's object now holds the whole page
                    // rather than the bare body.
                    notice.setContent(html);
                }), mView::showContent, mView);
    }

    @Override
    public void queryNoticeViewNum(String noticeId) {
        // The service's result, an int, goes straight to showViewNum.
        requestWithLoading(mPxbInterface.queryNoticeViewNum(noticeId),
                mView::showViewNum, mView);
    }

    @Override
    public void getData() {

    }
}
