/*
 * Fetches a URL with a blocking Apache HttpClient GET, either synchronously through the static
 * helpers or on its own thread, which hands the body text to a listener.
 */
package com.drarorel.android.cnkimoble.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Http请求获取数据的线程
 */

public class HttpGetThread extends Thread {

    /** 监听 */
    private HttpGetListener mListener = null;
    /** URL */
    private String mUrl = "";

    /**
     * 构造函数
     * @param httpListener 监听
     * @param url URL
     */
    public HttpGetThread(HttpGetListener httpListener, String url) {
        mListener = httpListener;
        mUrl = url;
    }

    public static String httpGet(String url1) {
        DefaultHttpClient client = null;
        try {
            client = new DefaultHttpClient();
            HttpResponse response = client.execute(new HttpGet(url1));
            // The status code is not checked, so the body of any reply is returned as text; a
            // reply without an entity gives an empty string.
            return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            // A failure is returned as null, not as result text.
            String msg=e.getMessage();
            return null;
        } finally {
            // Each call creates its own client; shutting down its connection manager here releases
            // its connections on success and failure alike.
            if (client != null)
                client.getConnectionManager().shutdown();
        }
    }

    public static byte[] httpGet1(String url1) {

        DefaultHttpClient client = null;
        try {
            client = new DefaultHttpClient();
            HttpResponse response = client.execute(new HttpGet(url1));
            int code = response.getStatusLine().getStatusCode();
            // Unlike httpGet, a status outside 200–299, a missing entity or an exception gives
            // null.
            if (code < 200 || code >= 300 || response.getEntity() == null)
                return null;
            return EntityUtils.toByteArray(response.getEntity());
        } catch (Exception e) {
           return null;
        } finally {
            if (client != null)
                client.getConnectionManager().shutdown();
        }
    }

    @Override
    public void run() {

        // Runs on this thread, so the listener is called off the caller's thread and receives null
        // when the request failed; mListener must be non-null.
        String result = httpGet(mUrl);

        mListener.getHttpResult(result);
        return;
    }

    public interface HttpGetListener {
        public void getHttpResult(String result);
    }
}
