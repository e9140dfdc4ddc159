/*
 * Stand-in for xUtils3's HttpManagerImpl (shipped here under com.lidroid.xutils.xutils): sends a
 * RequestParams over HttpURLConnection on a background thread, keeps the cookies in
 * DbCookieStore, and answers the callback on the main thread. The reader's HttpUtils (xUtils 2)
 * sends through it too.
 */
package com.lidroid.xutils.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.ex.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.cookie.DbCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class HttpManagerImpl implements HttpManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static volatile HttpManagerImpl instance;

    private HttpManagerImpl() {
    }

    public static HttpManagerImpl getInstance() {
        if (instance == null) {
            synchronized (HttpManagerImpl.class) {
                if (instance == null) {
                    instance = new HttpManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback) {
        return request("GET", entity, callback);
    }

    @Override
    public <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback) {
        return request("POST", entity, callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T postSync(RequestParams entity, Class<T> resultType) throws Throwable {
        // This stub ignores resultType and always returns the body as a String, so any other type
        // fails with ClassCastException at the caller. xUtils3 converts the body to resultType.
        return (T) execute("POST", entity);
    }

    /** Sends the request on a background thread; the callback is answered on the main thread. */
    @SuppressWarnings("unchecked")
    public <T> Callback.Cancelable request(final String method, final RequestParams entity,
                                           final Callback.CommonCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final boolean[] cancelled = {false};
        final Future<?> future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // A ProgressCallback here gets only onStarted. xUtils3 also calls its onWaiting
                // and onLoading.
                if (callback instanceof Callback.ProgressCallback) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ((Callback.ProgressCallback<T>) callback).onStarted();
                        }
                    });
                }
                Object result = null;
                Throwable error = null;
                try {
                    result = execute(method, entity);
                } catch (Throwable e) {
                    error = e;
                }
                final Object r = result;
                final Throwable err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (cancelled[0]) {
                            callback.onCancelled(new Callback.CancelledException("cancelled"));
                        } else if (err != null) {
                            callback.onError(err, false);
                        } else {
                            try {
                                // This stub always hands the body to onSuccess as a String,
                                // whatever T is. xUtils3 converts it to the callback's result
                                // type.
                                callback.onSuccess((T) r);
                            } catch (Throwable e) {
                                callback.onError(e, true);
                            }
                        }
                        callback.onFinished();
                    }
                });
            }
        });
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                cancelled[0] = true;
                // If the request is cancelled before the task starts, the task never runs, so the
                // callback gets neither onCancelled nor onFinished. xUtils3 calls both.
                future.cancel(true);
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
    }

    /** Sends the request on the calling thread and gives back the body as a String. */
    public String execute(String method, RequestParams entity) throws IOException, HttpException {
        byte[] body = send(method, entity, null);
        return new String(body, "UTF-8");
    }

    /**
     * Sends the request; the body goes to {@code target} when it is given (a download), otherwise it
     * is returned.
     */
    public byte[] send(String method, RequestParams entity, File target) throws IOException, HttpException {
        String url = entity.getUri();
        String form = encode(entity.getBodyParams());
        boolean multipart = "POST".equals(method) && entity.isMultipart();
        if (!"POST".equals(method) && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        URI uri = URI.create(url);
        StringBuilder cookies = new StringBuilder();
        for (HttpCookie cookie : DbCookieStore.INSTANCE.get(uri)) {
            if (cookies.length() > 0) {
                cookies.append("; ");
            }
            cookies.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        if (cookies.length() > 0) {
            conn.setRequestProperty("Cookie", cookies.toString());
        }
        for (Map.Entry<String, String> header : entity.getHeaders().entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            if (multipart) {
                String boundary = "----xutils" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                for (String[] param : entity.getBodyParams()) {
                    out.writeBytes("--" + boundary + "\r\n");
                    out.writeBytes("Content-Disposition: form-data; name=\"" + param[0] + "\"\r\n\r\n");
                    out.write(String.valueOf(param[1]).getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
                for (Map.Entry<String, File> file : entity.getFileParams().entrySet()) {
                    out.writeBytes("--" + boundary + "\r\n");
                    out.write(("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                            + file.getValue().getName() + "\"\r\n").getBytes("UTF-8"));
                    out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                    InputStream in = new FileInputStream(file.getValue());
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.writeBytes("\r\n");
                }
                out.writeBytes("--" + boundary + "--\r\n");
                out.close();
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
        }
        int code = conn.getResponseCode();
        // header names are case-insensitive ("Set-cookie" from some servers)
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String value : header.getValue()) {
                    for (HttpCookie cookie : HttpCookie.parse(value)) {
                        // as java.net.CookieManager.put, through which the library stores them: no domain is the host's
                        if (cookie.getDomain() == null) {
                            cookie.setDomain(uri.getHost());
                        }
                        DbCookieStore.INSTANCE.add(uri, cookie);
                    }
                }
            }
        }
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        OutputStream out = target != null && code < 300 ? new java.io.FileOutputStream(target) : buffer;
        try {
            if (in != null) {
                copy(in, out);
                in.close();
            }
        } finally {
            if (out != buffer) {
                out.close();
            }
            conn.disconnect();
        }
        if (code >= 300) {
            throw new HttpException(code, conn.getResponseMessage(), buffer.toString("UTF-8"));
        }
        return buffer.toByteArray();
    }

    private static String encode(List<String[]> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
