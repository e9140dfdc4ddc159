/*
 * Builds the web link for one headline's detail page and opens it in HeadlineWebViewActivity with
 * that link and a title.
 */
package com.galmetra.android.defaults.activity.headline.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.headline.ui.HeadlineWebViewActivity;

public class HeadlineUtil {

	/**
	 * Joins https, the configured host, a fixed path carrying the current session id as a query
	 * value, and then "#/headlineDetail/" plus the id. For example, id 42 ends in
	 * "#/headlineDetail/42", in the URL fragment.
	 */
	public static String  getHeadlineDetailLink(String headlineId) {
		
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(AppEnvConstants.host);
		builder.append("/mobile/html/mobile/todayHeadline.index.do?eln_session_id=");
		builder.append(MainApplication.getSessionId());
		builder.append("#");
		builder.append("/headlineDetail");
		builder.append("/"+headlineId);
		return builder.toString();
	}
	
	
	/**
	 * Passes the link and title as the "web_url" and "web_title" extras. No new-task flag is set,
	 * so context is expected to be an Activity.
	 */
	public static void navigateToHeadlineDetail(String id, String title, Context context) {
		
        String url =  getHeadlineDetailLink(id);
        Intent intent = new Intent(context, HeadlineWebViewActivity.class);
        
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        
        context.startActivity(intent);
    }
}
