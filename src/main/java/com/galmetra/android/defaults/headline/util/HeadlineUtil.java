/*
 * Builds the address of a headline detail page and opens it in HeadlineWebViewActivity, passing
 * the address and the channel name as the extras that activity reads.
 */
package com.galmetra.android.defaults.headline.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.headline.ui.HeadlineWebViewActivity;

public class HeadlineUtil {

    //获取头条的详情页面地址
    public static String getHeadlineDetailLink(String contentId){
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://");
        urlBuilder.append(AppEnvConstants.host);
        urlBuilder.append("/mobile/html/mobile/todayHeadline.index.do?eln_session_id=");
        urlBuilder.append(MainApplication.getSessionId());
        urlBuilder.append("#");
        urlBuilder.append("/headlineDetail");
        urlBuilder.append("/" + contentId);
        return  urlBuilder.toString();
    }


    public static void navigateToHeadlineDetail(String contentId, String channelName, Context context){
        //获取URL
        String url = getHeadlineDetailLink(contentId);

        // The keys "web_url" and "web_title" must match what HeadlineWebViewActivity reads, and
        // channelName becomes the header title.
        Intent intent = new Intent(context, HeadlineWebViewActivity.class);
        intent.putExtra("web_url",url);
        intent.putExtra("web_title", channelName);
        context.startActivity(intent);
    }
}
