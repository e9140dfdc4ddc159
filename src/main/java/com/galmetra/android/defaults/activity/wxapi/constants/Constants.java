/*
 * Holds the API key, merchant id and app id as public static string constants.
 */
package com.galmetra.android.defaults.activity.wxapi.constants;

public class Constants {
	
	public static final String API_KEY = "YOUR_API_KEY";
	
	public static final String MCH_ID = "YOUR_MCH_ID";
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
