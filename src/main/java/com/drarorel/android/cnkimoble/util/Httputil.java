package com.drarorel.android.cnkimoble.util;

import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONTokener;

/**
 * 请求部分未实现，各方法创建对象后总是抛出 NullPointerException
 */
public class Httputil
{
	@SuppressWarnings("unused")
	private static final String TAG = "Httputil";
	
	public static JSONTokener httpPost(String url)
	{
		new DefaultHttpClient();
		throw null;
	}
	
	public static JSONTokener httpPost(String url,String postData)
	{
		new DefaultHttpClient();
		throw null;
	}
	
	public static byte[] httpFilePost(String url,String postData)
	{
		new DefaultHttpClient();
		throw null;
	}
	 
	/**
	 * Only this method declares throws Exception. The other methods throw the same unchecked
	 * NullPointerException without declaring it.
	 */
	public static String post(String path,List<HashMap<String, String>> params)throws Exception{      
         new HttpPost(path);
         throw null;
     }
}
