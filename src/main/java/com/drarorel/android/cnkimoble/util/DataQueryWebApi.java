/*
 * Runs HTTP GET requests one at a time on a background thread and reports each outcome through an
 * Android Handler. Every addQuery overload funnels into enqueue, which captures the caller's what,
 * obj, tag, extra code and extra string in a task. The task builds the request, runs it on the
 * shared OkHttpClient and, when a handler was given, posts a Message even after a failure. The
 * executor and the client are created lazily under the class lock, and closeQueryThread drops the
 * executor so the next query starts a fresh one.
 */
package com.drarorel.android.cnkimoble.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 数据接口的查询队列：每个查询在查询线程上以 GET 取回 url，结果经 handler 发回。
 * 回复的 Message：what 为调用方给的值，obj 为调用方的对象，data 中 "result" 为返回的文本，
 * "msg_key_succ" 表示是否取得（HTTP 2xx），"String" 为调用方给的标记串；extraCode 放在 arg1。
 */
public class DataQueryWebApi {

    private static final String TAG = "DataQueryWebApi";

    public static final String KEY_RESULT = "result";
    public static final String KEY_SUCC = "msg_key_succ";
    public static final String KEY_STRING = "String";
    /**
     * KEY_EXTRA carries extraString, and KEY_STRING carries the tag or backString; either key is
     * missing from the Bundle when its value was null.
     */
    public static final String KEY_EXTRA = "extraString";

    /**
     * Both fields are read and replaced only inside synchronized static methods, so two threads
     * cannot create two executors or two clients.
     */
    private static ExecutorService sQueryThread;
    private static OkHttpClient sClient;

    private static synchronized ExecutorService queryThread() {
        // isShutdown is checked as well as null, so a shut-down executor is replaced instead of
        // rejecting the next execute call.
        if (sQueryThread == null || sQueryThread.isShutdown()) {
            // A single thread means queries run strictly in submission order and never overlap.
            sQueryThread = Executors.newSingleThreadExecutor();
        }
        return sQueryThread;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            // A request that passes either timeout fails inside the task and is reported with succ
            // false and a null result.
            sClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS).build();
        }
        return sClient;
    }

    public static void addQuery(String url, Handler handler, int what, Object obj) {
        enqueue(url, null, handler, what, obj, null, 0, null);
    }

    public static void addQuery(String url, Handler handler, String tag, int what) {
        enqueue(url, null, handler, what, null, tag, 0, null);
    }

    /**
     * headers：随请求发送的头（时间戳、appid、签名等）
     */
    public static void addQuery(String url, Handler handler, int what, Map<String, String> headers) {
        enqueue(url, headers, handler, what, null, null, 0, null);
    }

    public static void addQuery(String url, Handler handler, int what, Map<String, String> headers,
                                String backString, int extraCode, String extraString) {
        enqueue(url, headers, handler, what, null, backString, extraCode, extraString);
    }

    public static void addQuery(String url, Handler handler, int what, Map<String, String> headers,
                                String backString, String extraString) {
        enqueue(url, headers, handler, what, null, backString, 0, extraString);
    }

    /**
     * 结束查询线程，未开始的查询被丢弃；之后的查询会开启新的线程
     */
    public static synchronized void closeQueryThread() {
        if (sQueryThread != null) {
            // shutdownNow interrupts the running query, and queued tasks never run, so their
            // handlers receive no Message at all.
            sQueryThread.shutdownNow();
            sQueryThread = null;
        }
    }

    /**
     * Only characters above 0x7f are percent-encoded as UTF-8 and ASCII is copied unchanged, so
     * "ab中" becomes "ab%E4%B8%AD"; null gives an empty string.
     */
    public static String urlEncodeToUTF8ForChinese(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 0x7f) {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void enqueue(final String url, final Map<String, String> headers, final Handler handler,
                                final int what, final Object obj, final String tag, final int extraCode,
                                final String extraString) {
        queryThread().execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                boolean succ = false;
                try {
                    Request.Builder builder = new Request.Builder().url(url);
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null) {
                                // Header values go through urlEncodeToUTF8ForChinese because
                                // OkHttp rejects non-ASCII characters in header values; an entry
                                // with a null key or value is skipped.
                                builder.header(entry.getKey(), urlEncodeToUTF8ForChinese(entry.getValue()));
                            }
                        }
                    }
                    Response response = client().newCall(builder.build()).execute();
                    try {
                        // The body is read in full before closing, and succ reflects only the HTTP
                        // status, so a 404 still delivers its body text with succ false.
                        result = response.body() == null ? null : response.body().string();
                        succ = response.isSuccessful();
                    } finally {
                        // Closing in finally releases the connection even when reading the body
                        // throws.
                        response.close();
                    }
                } catch (Exception e) {
                    // Any failure leaves result null and succ false, and the caller learns of it
                    // only through those two values.
                    MyLog.v(TAG, "query " + url + " failed: " + e.getMessage());
                }
                // Without a handler the request still runs, but nothing is reported.
                if (handler == null) {
                    return;
                }
                // obtainMessage fills what and obj, and arg1 carries extraCode, which is 0 for the
                // overloads that take none.
                Message msg = handler.obtainMessage(what, obj);
                msg.arg1 = extraCode;
                Bundle data = new Bundle();
                data.putString(KEY_RESULT, result);
                data.putBoolean(KEY_SUCC, succ);
                if (tag != null) {
                    data.putString(KEY_STRING, tag);
                }
                if (extraString != null) {
                    data.putString(KEY_EXTRA, extraString);
                }
                msg.setData(data);
                // The Message is handled on the thread of the handler's Looper, not on the query
                // thread.
                handler.sendMessage(msg);
            }
        });
    }
}
