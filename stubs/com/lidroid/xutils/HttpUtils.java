/*
 * Stand-in for xUtils 2's HttpUtils (used by the reader, com.drarorel): sends a request through the
 * same engine as x.http() and answers the RequestCallBack on the main thread; download() writes the
 * answer to a file (always the whole file: autoResume is not kept up).
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.xutils.HttpManagerImpl;

import java.io.File;

public class HttpUtils {

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, new RequestParams(url), callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   final RequestCallBack<T> callBack) {
        params.setUri(url);
        return new HttpHandler<T>(HttpManagerImpl.getInstance().request(method.name(), params,
                new Callback.ProgressCallback<String>() {
                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                        callBack.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // In xUtils 2 the third argument of onLoading means uploading, so the
                        // engine's downloading flag is inverted before it is passed on.
                        callBack.onLoading(total, current, !isDownloading);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(String result) {
                        // This stub fixes the status at 200 and "OK", while xUtils 2's
                        // ResponseInfo carries the code and reason the server actually sent; the
                        // same fixed values are used in download().
                        callBack.onSuccess(new ResponseInfo<T>((T) result, 200, "OK"));
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        HttpException error = ex instanceof com.lidroid.xutils.ex.HttpException
                                ? new HttpException(((com.lidroid.xutils.ex.HttpException) ex).getCode(), ex.getMessage())
                                : new HttpException(ex);
                        callBack.onFailure(error, ex.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        callBack.onCancelled();
                    }

                    @Override
                    public void onFinished() {
                    }
                }));
    }

    public HttpHandler<File> download(final String url, final String target, boolean autoResume,
                                      final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final boolean[] cancelled = {false};
        final Thread thread = new Thread(() -> {
            main.post(callBack::onStart);
            final File file = new File(target);
            Runnable answer;
            try {
                HttpManagerImpl.getInstance().send("GET", new RequestParams(url), file);
                // the progress is told once the file is written
                answer = () -> {
                    callBack.onLoading(file.length(), file.length(), false);
                    callBack.onSuccess(new ResponseInfo<File>(file, 200, "OK"));
                };
            } catch (Exception e) {
                answer = () -> callBack.onFailure(e instanceof com.lidroid.xutils.ex.HttpException
                        ? new HttpException(((com.lidroid.xutils.ex.HttpException) e).getCode(), e.getMessage())
                        : new HttpException(e), e.getMessage());
            }
            final Runnable then = answer;
            main.post(() -> {
                if (cancelled[0]) {
                    callBack.onCancelled();
                } else {
                    then.run();
                }
            });
        });
        thread.start();
        return new HttpHandler<File>(new Callback.Cancelable() {
            @Override
            public void cancel() {
                cancelled[0] = true;
                thread.interrupt();
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        });
    }
}
