/*
 * OkHttp interceptor that reads the Date header of each response and records it as the latest
 * server time. Before passing the response on, it parses the header with a fixed English pattern.
 * It then pairs the result with the device's monotonic clock in ServerTimeManager. Parse failures
 * are logged, and the response is returned either way.
 */
package com.dormenex.pxb.lib.util;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

public class DateTimeInterceptor implements Interceptor {
    public DateTimeInterceptor() {
    }

    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The request runs first, because the header only exists on the response.
        Response response = chain.proceed(chain.request());
        Headers headers = response.headers();
        if (headers != null) {
            String date = headers.get("Date");
            if (!TextUtils.isEmpty(date)) {
                try {
                    // An English locale keeps day and month names matching the header text
                    // whatever the device language.
                    Date dateTime = TimeUtils.convertToDateStr(date, "EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                    // Recording the elapsed-realtime value now lets later reads add the time
                    // passed since this response.
                    ServerTimeManager.syncServerTime(dateTime.getTime(), SystemClock.elapsedRealtime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }
}
