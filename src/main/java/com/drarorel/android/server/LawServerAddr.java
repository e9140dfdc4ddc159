/*
 * Holds URL fragments for an organization auth endpoint and three fixed URLs built from them:
 * hostAddr followed by a puid value, then fid, timestamp and token parameters.
 */
package com.drarorel.android.server;

public class LawServerAddr {
	/*中间件域名 */
	public static final String hostAddr = "http://m.library.example/mobileorg/org/auth?puid=";
	
	public static final String fid = "&fid=";
	
	/**
	 * The page parameter is appended last, with "lib" or "my" selecting the page.
	 */
	public static final String page = "&page=";

	public static final String timestamp = "&timestamp=";
 	
 	public static final String token = "&token=";
	
	/*测试用*/
	public static final String url_cnki_home = hostAddr+"10000001" + fid +"5333" + timestamp + "1539596499656" + token + "YOUR_TOKEN";
	/*"我的文库"地址 （调试用）*/
	public static final String url_collection = hostAddr+"10000001"+ fid +"5333" + timestamp + "1539596499656" + token + "YOUR_TOKEN"+page+"lib";
	/*我的账户*/
	public static final String url_my_account = hostAddr+"10000001"+fid+"5333"+timestamp+ "1539596499656"+token +"YOUR_TOKEN"+page+"my";
	
}
