package retrofit2.listener;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * ================================================
 *  Okhttp配置实现类的实现类可以通过 {@link #configOkhttp(Context, OkHttpClient.Builder)} 方法配置框架中需要用到的 {@link OkHttpClient} 的参数
 * ================================================
 */
public interface OkhttpConfiguration {

    /**
     * 配置 {@link OkHttpClient}
     *
     * @param context 上下文
     * @param builder {@link OkHttpClient.Builder}
     */
    void configOkhttp(Context context, OkHttpClient.Builder builder);
}
