/*
 * Fetches one page of live items for LiveActivity through the Retrofit news service; the request
 * runs on an IO thread and the result is delivered on the main thread. Every failure or empty
 * result reaches the view as a null list with the original refresh flag. Once destory has cleared
 * the view, results are ignored.
 */
package com.galmetra.android.defaults.activity.live;

import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;
import com.galmetra.android.defaults.activity.home.bean.NewsInfoInput;
import com.galmetra.android.defaults.activity.web.ApiNews;
import com.galmetra.android.defaults.activity.web.ApiPage;

import app.network.RetrofitManager2;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LivePresenter implements LiveContract.ILivePresenter {

    private LiveContract.ILiveView mIView;

    public LivePresenter(LiveContract.ILiveView IView) {
        mIView = IView;
    }

    @Override
    public void destory() {
        if (mIView != null) {
            mIView = null;
        }
    }

    @Override
    public void getLiveInfo(final boolean isRefresh, int page) {
        NewsInfoInput newsInfoInput = new NewsInfoInput();
        newsInfoInput.newsType = 2;
        newsInfoInput.pageNum = page;
        newsInfoInput.pageSize = 10;
        RetrofitManager2.getInstance()
                .createDefaultService(ApiNews.class)
                .getNewsList(newsInfoInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ApiPage<NewsInfo>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable ex) {
                        if (mIView == null) {
                            return;
                        }
                        // An error is reported like an empty page, as a null list, so the view
                        // still stops its spinner and can step a load-more page back.
                        mIView.getLiveInfo(isRefresh, null);
                    }

                    @Override
                    public void onNext(BaseResponse<ApiPage<NewsInfo>> response) {
                        if (mIView == null) {
                            return;
                        }

                        // A missing response, missing data, or a null or empty result all become
                        // the same null list for the view.
                        if (response == null || response.data == null || response.data.getResult() == null || response.data.getResult().size() <= 0) {
                            mIView.getLiveInfo(isRefresh, null);
                            return;
                        }

                        mIView.getLiveInfo(isRefresh, response.data.getResult());
                    }
                });
    }
}
