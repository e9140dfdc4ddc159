package com.dormenex.pxb.lib.util;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import okhttp3.H;
import okhttp3.K;
import okhttp3.Z;

/**
 * Every response passing through resyncs ServerTimeManager from its "Date" header. The response is
 * returned unchanged.
 */
public class DateTimeInterceptor implements K {
    public DateTimeInterceptor() {
    }

    public Z intercept(K.a_2 chain) throws IOException {
        Z response = chain.a(chain.request());
        H headers = response.j();
        if (headers != null) {
            String date = headers.a("Date");
            if (!TextUtils.isEmpty(date)) {
                try {
                    // HTTP date pattern. Locale.ENGLISH lets day and month names parse whatever
                    // the device locale.
                    Date dateTime = TimeUtils.convertToDateStr(date, "EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                    ServerTimeManager.syncServerTime(dateTime.getTime(), SystemClock.elapsedRealtime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }
}
