/*
 * Supplies Retrofit service proxies that all share one OkHttpClient with 30-second connect, read
 * and write timeouts and the logging interceptor. The single instance is created when the class is
 * initialized and builds the client in its constructor, so getInstance needs no setup call. Each
 * create method builds a new Retrofit with an RxJava call adapter and a Gson converter that leaves
 * HTML characters unescaped.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建retrofit的管理类
 */
public class RetrofitManager2 {
    //全局变量
    //单例模式，获取唯一实例,不实例化两次
    private static RetrofitManager2 INSTANCE = new RetrofitManager2();
    //全局唯一OkHttpClient
    private OkHttpClient client;

    /**
     * 构造函数
     */
    private RetrofitManager2() {
        // This runs during class initialization through the static INSTANCE field, so client is
        // set before getInstance can return.
        initClient();
    }

    //获取唯一实例的方法
    public static RetrofitManager2 getInstance() {
        return INSTANCE;
    }

    //初始化实例
    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间，时间单位：秒
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        //配置网络请求,打印出网络请求日志
        builder.addInterceptor(new LoggingInterceptor());
        //创建此okhttp，实例
        client=builder.build();
    }

    /**
     * 创建一个不使用默认Url的Service
     *
     * @param baseUrl      访问Url
     * @param serviceClazz service.class
     */
    public <T> T createService(String baseUrl, Class<T> serviceClazz) {
        //构造gson
        GsonBuilder builder = new GsonBuilder();
        //加入：关闭html代码过滤，注释过滤，所有上传的参数会出现[，]，＆等Ｕｒｌｅｃｏｄｅ编码
        Gson gson = builder.disableHtmlEscaping().create();
        // A new Retrofit is built on every call and is not cached. A base URL that has a path must
        // end in "/", or Retrofit throws IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                //设置okhttp客户端
                .client(client)
                //设置baseUrl
                .baseUrl(baseUrl)
                //返回的数据支持Rx类型
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                //使用Gson解析json数据
                .addConverterFactory(GsonConverterFactory.create(gson))
                //构建retrofit
                .build();
        return retrofit.create(serviceClazz);
    }

    /**
     * 创建一个使用默认Url的Service
     */
    public <T> T createDefaultService(Class<T> serviceClass) {
        //构造gson
        GsonBuilder builder = new GsonBuilder();
        //加入：关闭html代码过滤，注释过滤，所有上传的参数会出现[，]，＆等Ｕｒｌｅｃｏｄｅ编码
        Gson gson = builder.disableHtmlEscaping().create();
        // baseApi is read on each call, so a change to it only affects services created
        // afterwards.
        String serviceBaseUrl = AppEnvConstants.baseApi;
        Retrofit retrofit = new Retrofit.Builder()
                //设置okhttp客户端
                .client(client)
                //设置baseUrl
                .baseUrl(serviceBaseUrl)
                //返回的数据支持Rx类型
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                //使用Gson解析json数据
                .addConverterFactory(GsonConverterFactory.create(gson))
                //构建retrofit
                .build();
        return retrofit.create(serviceClass);
    }

}
