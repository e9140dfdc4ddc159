package com.drarorel.android.cnkimoble.util;

import org.apache.http.impl.client.DefaultHttpClient;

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
        // The listener is required, because run() calls it without a null check.
        mListener = httpListener;
        mUrl = url;
    }

    public static String httpGet(String url1) {
        try {
            new DefaultHttpClient();
        } catch (Exception e) {
            // A failure building the client is returned as the result text. getMessage() may be
            // null.
            String msg=e.getMessage();
            return msg;
        }

        // 请求部分未实现，创建客户端后总是抛出 NullPointerException
        throw null;
    }

    public static byte[] httpGet1(String url1) {

        try {
            new DefaultHttpClient();
        } catch (Exception e) {
           return null;
        }
        // 请求部分未实现，创建客户端后总是抛出 NullPointerException
        throw null;
    }

    @Override
    public void run() {

        // The listener is called on this worker thread, not the UI thread.
        String result = httpGet(mUrl);

        mListener.getHttpResult(result);
        return;
    }

    public interface HttpGetListener {
        public void getHttpResult(String result);
    }
}
