/*
 * Stand-in for xUtils 2's HttpUtils (used by the reader, com.drarorel): sends a request through the
 * same engine as x.http() and answers the RequestCallBack on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.xutils.HttpManagerImpl;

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
                        callBack.onLoading(total, current, !isDownloading);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(String result) {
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
}
