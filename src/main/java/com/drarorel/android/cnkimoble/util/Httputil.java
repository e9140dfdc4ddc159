/*
 * Sends POST requests with a blocking Apache HttpClient created per call: httpFilePost posts a
 * JSON body and returns raw bytes, httpPost wraps those bytes as UTF-8 text in a JSONTokener, and
 * post sends form fields and returns text.
 */
package com.drarorel.android.cnkimoble.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONTokener;

/**
 * 以 POST 请求服务器：json 文本作请求体，结果作 JSONTokener（或字节、文本）返回；
 * 请求失败或不是 2xx 时返回 null
 */
public class Httputil
{
	@SuppressWarnings("unused")
	private static final String TAG = "Httputil";
	
	public static JSONTokener httpPost(String url)
	{
		// A null postData sends the POST with no body.
		return httpPost(url, null);
	}
	
	public static JSONTokener httpPost(String url,String postData)
	{
		byte[] bytes = httpFilePost(url, postData);
		if (bytes == null)
			return null;
		try {
			// JSONTokener only wraps the text; malformed JSON shows up later, when the caller
			// reads tokens from it.
			return new JSONTokener(new String(bytes, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
	
	public static byte[] httpFilePost(String url,String postData)
	{
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			if (postData != null)
				post.setEntity(new StringEntity(postData, "application/json", "UTF-8"));
			HttpResponse response = client.execute(post);
			int code = response.getStatusLine().getStatusCode();
			// The body is read whatever the status; a status outside 200–299 then discards it and
			// returns null.
			byte[] body = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
			return code >= 200 && code < 300 ? body : null;
		} catch (Exception e) {
			MyLog.v(TAG, "post " + url + " failed: " + e.getMessage());
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	 
	/**
	 * Only this method declares throws Exception: a failed request throws, and a reply that is not
	 * 2xx gives null.
	 */
	public static String post(String path,List<HashMap<String, String>> params)throws Exception{      
         HttpPost post = new HttpPost(path);
         List<NameValuePair> pairs = new ArrayList<NameValuePair>();
         // Every entry of every map becomes a pair, in list order, so a key repeated across maps
         // is sent each time; a null params sends an empty form.
         if (params != null)
             for (HashMap<String, String> map : params)
                 for (Map.Entry<String, String> entry : map.entrySet())
                     pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
         post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
         DefaultHttpClient client = new DefaultHttpClient();
         try {
             HttpResponse response = client.execute(post);
             int code = response.getStatusLine().getStatusCode();
             String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
             return code >= 200 && code < 300 ? body : null;
         } finally {
             client.getConnectionManager().shutdown();
         }
     }
}
