package retrofit2.listener;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * ================================================
 *  Retrofit配置实现类的实现类可以通过 {@link #configRetrofit(Context, retrofit2.Retrofit.Builder)} 方法配置框架中需要用到的 {@link Retrofit} 的参数
 * ================================================
 */
public interface RetrofitConfiguration {

    /**
     * 配置 {@link Retrofit}
     *
     * @param context 上下文
     * @param builder {@link Retrofit.Builder}
     */
    void configRetrofit(Context context, Retrofit.Builder builder);
	

}
