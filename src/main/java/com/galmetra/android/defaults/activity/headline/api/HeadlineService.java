/*
 * Declares the Retrofit endpoints for the headline feature: paged contents of one channel, the
 * first-level channel list, the latest contents, and a read-record call. Methods returning
 * Observable are consumed through RxJava subscriptions, as HeadlineIndexModel does with
 * listFirstChannel. Methods returning Call must be enqueued or executed by the caller.
 */
package com.galmetra.android.defaults.activity.headline.api;

import com.galmetra.android.defaults.activity.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.activity.headline.domain.HeadlineChannel;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Description 头条服务以及接口
 */
public interface HeadlineService {

	/**
	 * Returns a Call, so the caller runs it; the Page argument becomes the page query value and
	 * channelHeadline becomes channelId.
	 */
	@GET("v1/mobile_idx/mobileindex/getAvailableContents.html")
	Call<Page<DailyHeadline>> getAvailableContents(
			@Query("page") Page<DailyHeadline> mDailyHeadlineList, @Query("channelId") String channelHeadline);

	@GET("v1/mobile_idx/mobileindex/listFirstChannel.html")
	Observable<List<HeadlineChannel>> listFirstChannel();

	@GET("v1/mobile_idx/mobileindex/listLatestInfoContent.html")
	Observable<List<DailyHeadline>> listLatestInfoContent();

	/**
	 * Same endpoint as listLatestInfoContent, exposed as a Call for callers that do not use
	 * RxJava.
	 */
	@GET("v1/mobile_idx/mobileindex/listLatestInfoContent.html")
	Call<List<DailyHeadline>> listLatestInfoContentCall();

	/*
	 * 添加头条阅读记录
	 */
	@GET("v1/cmsinner/infocontent/addInfoContentRecord.html")
	Observable<Void> addInfoContentRecord(@Query("contentId") String contentId);
}
