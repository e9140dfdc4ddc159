/*
 * Presenter for the news screen that turns requests into network calls and hands results back to
 * the view. Each call builds a service from RetrofitManager2, runs it on the IO scheduler and
 * delivers to the view on the main thread. Errors and empty results are both reported as null.
 * Once destory has cleared the view, late replies are dropped.
 */
package com.galmetra.android.defaults.activity.news;

import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;
import com.galmetra.android.defaults.activity.home.bean.NewsInfoInput;
import com.galmetra.android.defaults.activity.home.bean.NewsType;
import com.galmetra.android.defaults.activity.web.ApiNews;
import com.galmetra.android.defaults.activity.web.ApiPage;

import app.network.RetrofitManager2;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsPresenter implements NewsContract.INewsPresenter{

    private NewsContract.INewsView mIView;

    public NewsPresenter(NewsContract.INewsView view){
        mIView = view;
    }

    @Override
    public void destory() {
        if(mIView != null){
            mIView = null;
        }
    }

    @Override
    public void getNewsInfo(final boolean reload, int childType, int pageNum) {
        NewsInfoInput input = new NewsInfoInput();
        input.newsType = 1;
        input.childType = childType;
        input.pageNum = pageNum;
        input.pageSize = 10;

        RetrofitManager2.getInstance().createDefaultService(ApiNews.class)
                .getNewsList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ApiPage<NewsInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reporting an error as null lets the view stop its spinner and undo a
                        // page advance.
                        if(mIView == null) return;
                        mIView.getNewsInfo(reload, null);
                    }

                    @Override
                    public void onNext(BaseResponse<ApiPage<NewsInfo>> apiPageBaseResponse) {
                        if(mIView == null) return;
                        // A missing body, a missing page or an empty result list all collapse into
                        // null, so the view never receives an empty list.
                        if(apiPageBaseResponse == null || apiPageBaseResponse.data == null ||
                                apiPageBaseResponse.data.getResult() == null || apiPageBaseResponse.data.getResult().size() <= 0){
                            mIView.getNewsInfo(reload, null);
                        }else{
                            mIView.getNewsInfo(reload, apiPageBaseResponse.data.getResult());
                        }
                    }
                });
    }

    @Override
    public void getNewsType() {
        RetrofitManager2.getInstance().createDefaultService(ApiNews.class)
                .getChildTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<List<NewsType>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mIView == null) return;
                        mIView.getNewsType(null);
                    }

                    @Override
                    public void onNext(BaseResponse<List<NewsType>> listBaseResponse) {
                        if(mIView == null) return;
                        // Same null rule as getNewsInfo: a missing or empty type list is sent as
                        // null, and the view adds its own first entry either way.
                        if(listBaseResponse == null || listBaseResponse.data == null || listBaseResponse.data.size() <= 0){
                            mIView.getNewsType(null);
                        }else{
                            mIView.getNewsType(listBaseResponse.data);
                        }
                    }
                });
    }
}
