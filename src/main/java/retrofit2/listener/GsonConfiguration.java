package retrofit2.listener;

import android.content.Context;

import com.google.gson.GsonBuilder;

/**
 * ================================================
 *  Gson配置实现类的实现类可以通过 {@link #configGson(Context, GsonBuilder)} 方法配置框架中需要用到的 {@link Gson} 的参数
 * ================================================
 */
public interface GsonConfiguration {

    /**
     * 配置 {@link Gson}
     *
     * @param context 上下文
     * @param builder {@link GsonBuilder}
     */
    void configGson(Context context, GsonBuilder builder);

}
