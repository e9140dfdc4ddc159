/*
 * Stand-in for xUtils3's HttpManager (shipped here under com.lidroid.xutils.xutils): what
 * core.util.HttpUtil calls on x.http().
 */
package com.lidroid.xutils.xutils;

import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.http.RequestParams;

public interface HttpManager {

    <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback);

    <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback);

    <T> T postSync(RequestParams entity, Class<T> resultType) throws Throwable;
}
