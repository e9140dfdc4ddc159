/*
 * Defines user library endpoint URLs, each formed by appending a path to
 * ServerAddr.URL_USER_TOKEN_CLOUD, so all of them follow that base address.
 */
package com.drarorel.android.server;

public class MyLibraryServerAddr {
	
	// 我的库获取主题
	public static final String url_subject = ServerAddr.URL_USER_TOKEN_CLOUD + "/zjcls/gets";
	public static final String url_get_theme = ServerAddr.URL_USER_TOKEN_CLOUD + "/seaformal/gets";
	// 获取专业检索
    public static final String url_get_theme_v2 = ServerAddr.URL_USER_TOKEN_CLOUD + "/advancedsearch/gets";
    /**
     * The get and add endpoints share the advancedsearch path and differ only in the final
     * segment.
     */
    public static final String url_add_theme_v2 = ServerAddr.URL_USER_TOKEN_CLOUD + "/advancedsearch/add";

	public static final String url_my_scholar = ServerAddr.URL_USER_TOKEN_CLOUD + "/scholar/gets";
	
	public static final String url_hotspot = ServerAddr.URL_USER_TOKEN_CLOUD + "/hotspot/myhotspot";
	
	/**
	 * Cancel and search sit under the same scholar path as url_my_scholar.
	 */
	public static final String url_cancel_attent_creator = ServerAddr.URL_USER_TOKEN_CLOUD+"/scholar/cancel";
    
	public static final String url_scholar_info = ServerAddr.URL_USER_TOKEN_CLOUD+"/scholar/search";
}
