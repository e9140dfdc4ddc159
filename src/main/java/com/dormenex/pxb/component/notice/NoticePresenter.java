/*
 * Fetches one page of notices and sends its notice list to the view's showContent, showing a
 * loading state while the request runs.
 */
package com.dormenex.pxb.component.notice;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import rx.Observable;

public class NoticePresenter extends BasePresenter implements NoticeContract.Presenter {

    private final NoticeContract.NoticeView2 mView;

    private final PxbInterface mApiService;

    public NoticePresenter(NoticeContract.NoticeView2 view) {
        mView = view;
        mApiService = PxbServiceFactory.create();
    }

    @Override
    public void fetchNoticeList(int page, int pageSize) {
        requestWithLoading(mApiService.fetchNoticeList(page, pageSize)
                .flatMap(resPage -> Observable.just(resPage.getNoticeList())) ,
                mView::showContent , mView);
    }
}
