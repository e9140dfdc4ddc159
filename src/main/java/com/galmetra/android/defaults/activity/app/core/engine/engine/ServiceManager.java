/*
 * Builds typed HTTP service objects. Each call creates a fresh OkHttpClient and Gson, points a
 * Retrofit instance at the app base URL, and lets Retrofit implement the given interface. It then
 * wraps that implementation in a JDK dynamic proxy whose handler receives it through setObject.
 * getService adds the RxJava call adapter and uses ProxyHandler, while getCallService keeps
 * Retrofit's built-in adapters and uses CallProxyHandler. Nothing is cached, so each service
 * object has its own client and connection pool.
 */
package com.galmetra.android.defaults.activity.app.core.engine.engine;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.core.engine.converter.gson.CustomGsonConverterFactory;
import com.galmetra.android.defaults.activity.app.core.engine.ctrl.CallProxyHandler;
import com.galmetra.android.defaults.activity.app.core.engine.ctrl.ProxyHandler;
import com.galmetra.android.defaults.activity.app.core.engine.ctrl.RewritingResponseInterceptor;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 封装服务代理生成核心类
 */
public class ServiceManager {
    /**
     * 1000 * 60 * 3 = 180000 ms, which is three minutes.
     */
    private static int KEEP_ALIVE_DURATION_MS = 1000 * 60 * 3;
    private static int MAX_IDLE_CONNECTIONS = 30;

    /**
     * 获取服务代理
     */
    public static <T> T getService(final Class<T> service) {
        final Retrofit.Builder builder = getDefaultCallAdapterFactoryRetrofitBuilder();//获取服务代理
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        final Retrofit retrofit = builder.build();
        final T imp = retrofit.create(service);
        final ProxyHandler handler = new ProxyHandler();
        handler.setObject(imp);
        // The proxy implements only the requested interface, and both Retrofit.create and
        // Proxy.newProxyInstance require it to be an interface; the cast is unchecked.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, handler);
    }

    /**
     * 返回不带Rxjava的动态代理
     */
    public static <T> T getCallService(final Class<T> service) {
        // Without the RxJava adapter, service methods must return types the built-in adapters
        // handle, such as Call.
        final Retrofit retrofit = getDefaultCallAdapterFactoryRetrofitBuilder().build();
        final T imp = retrofit.create(service);
        final CallProxyHandler handler = new CallProxyHandler();
        handler.setObject(imp);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, handler);
    }

    /**
     * 返回基础service
     */
    private static Retrofit.Builder getDefaultCallAdapterFactoryRetrofitBuilder() {
        final Gson gson = new Gson();
        // Retrofit rejects a base URL whose path does not end in '/'.
        return new Retrofit.Builder()
                .baseUrl(AppEnvConstants.baseUrl)
                .addConverterFactory(CustomGsonConverterFactory.create(gson))
                .client(getOkHttpClient());
    }

    /**
     * 返回okhttp对象
     */
    private static OkHttpClient getOkHttpClient() {
        // The application interceptor runs once per call around the whole chain, while the Stetho
        // network interceptor sees each request actually sent over the network, after redirects
        // and retries. Timeouts are in minutes: 10 to connect, 60 per write and 15 per read.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new RewritingResponseInterceptor())//替换体拦截器
                .addNetworkInterceptor(new StethoInterceptor())
                .connectTimeout(10L, TimeUnit.MINUTES)
                .writeTimeout(60L, TimeUnit.MINUTES)
                .readTimeout(15L, TimeUnit.MINUTES)
                .connectionPool(new ConnectionPool());

        return builder.build();
    }

    //不带参数动态代理Rxjava
    private static <T> T getRetrofit(Class<T> service) {
        final Gson gson = new GsonBuilder().create();

        return new Retrofit.Builder()
                .baseUrl(AppEnvConstants.baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create(gson))
                .client(getOkHttpClient())
                .build()
                .create(service);
    }
}
