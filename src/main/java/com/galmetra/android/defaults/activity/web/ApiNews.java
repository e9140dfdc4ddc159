package com.galmetra.android.defaults.activity.web;

import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;
import com.galmetra.android.defaults.activity.home.bean.NewsInfoInput;
import com.galmetra.android.defaults.activity.home.bean.NewsType;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 应用描述：新闻API
 */
public interface ApiNews {
    /**
     * 新闻子分类列表
     * */
    @GET("news/childTypes")
    Observable<BaseResponse<List<NewsType> > > getChildTypes();

    /**
     * 新闻分页
     * */
    @POST("news/getNewsList")
    Observable<BaseResponse<ApiPage<NewsInfo> > > getNewsList(@Body NewsInfoInput newsInfoInput);

    /**
     * 新闻详情
     * 对象 detailId：新闻Id
     * */
    @GET("news/newsDetail")
    Observable<BaseResponse<NewsInfo> > getNewsDetail(@Query("detailId") String url);

}
