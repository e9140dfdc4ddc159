/*
 * Lazily builds one shared Retrofit client for the training-aide APIs and hands out service
 * proxies from it through create. The client uses a 30-second connect timeout, 10-second read and
 * write timeouts, request logging, RxJava call adaptation and Gson conversion against
 * AppEnvConstants.baseUrl. Cookies from any response are kept in an in-memory map and replayed on
 * later requests to the same host, so a cookie set by one call travels with the next.
 */
package com.galmetra.android.defaults.activity.cultivateaide.api;

import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CultivateServiceManager {

    private static final int DEFAULT_TIME_OUT = 30;
    private static final int DEFAULT_READ_TIME_OUT = 10;
    private Retrofit mRetrofit;

    /**
     * The holder class defers construction until getInstance is first called, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class SingletonHolder {
        private static final CultivateServiceManager INSTANCE = new CultivateServiceManager();
    }

    public static CultivateServiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 构造方法私有
     */
    private CultivateServiceManager() {
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        //OKHttp log打印
        builder.addInterceptor(new HttpLogInterceptor());
        // 设置cookie
        builder.cookieJar(new CookieJar() {

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Cookies are kept in memory only, keyed by url.host(). A new response replaces the
                // whole list for that key.
                synchronized (cookieStore) {
                    cookieStore.put(url.host(), cookies);
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {

                List<Cookie> cookies;
                synchronized (cookieStore) {
                    cookies = cookieStore.get(url.host());
                }
                // A host with no stored cookies gets an empty list, because OkHttp's CookieJar
                // contract expects a list here rather than null.
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        });
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppEnvConstants.baseUrl)
                .build();
    }

    /**
     * Declared after the constructor, but field initializers run before the constructor body, so
     * the cookie callbacks never see null.
     */
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();


    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }

}
