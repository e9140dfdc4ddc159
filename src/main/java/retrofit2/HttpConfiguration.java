/*
 * Holds the settings RetrofitManager builds its client from, gathered by a Builder whose setters
 * return the builder so that calls can be chained. The context and base URL are fixed in the
 * Builder's constructor. Interceptors accumulate in call order, while each hook and the log level
 * keep only the last value set. build copies the builder's references into final package-private
 * fields, which RetrofitManager reads directly.
 */
package retrofit2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import retrofit2.listener.GsonConfiguration;
import retrofit2.listener.OkhttpConfiguration;
import retrofit2.listener.RetrofitConfiguration;
import retrofit2.logging.Level;

/**
 * What RetrofitManager builds its client from: the base url, the interceptors in the order added,
 * the hooks that configure OkHttp, Retrofit and Gson, and the log level.
 */
public class HttpConfiguration {

    final Context context;
    final String baseUrl;
    final List<Interceptor> interceptors;
    final List<Interceptor> networkInterceptors;
    final OkhttpConfiguration okhttpConfiguration;
    final RetrofitConfiguration retrofitConfiguration;
    final GsonConfiguration gsonConfiguration;
    /**
     * Holds one of the Level constants.
     */
    @Level
    final int printHttpLogLevel;

    private HttpConfiguration(Builder builder) {
        context = builder.context;
        baseUrl = builder.baseUrl;
        // The lists are shared with the builder, not copied, so interceptors added to the builder
        // after build also show up in the built configuration.
        interceptors = builder.interceptors;
        networkInterceptors = builder.networkInterceptors;
        okhttpConfiguration = builder.okhttpConfiguration;
        retrofitConfiguration = builder.retrofitConfiguration;
        gsonConfiguration = builder.gsonConfiguration;
        printHttpLogLevel = builder.printHttpLogLevel;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public static class Builder {
        private final Context context;
        private final String baseUrl;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Interceptor> networkInterceptors = new ArrayList<>();
        private OkhttpConfiguration okhttpConfiguration;
        private RetrofitConfiguration retrofitConfiguration;
        private GsonConfiguration gsonConfiguration;
        /**
         * Level.NONE makes RetrofitManager add no logging interceptor.
         */
        private int printHttpLogLevel = Level.NONE;

        /**
         * The base URL is not checked here; a null or malformed value fails only later, when
         * Retrofit.Builder.baseUrl receives it.
         */
        public Builder(Context context, String baseUrl) {
            this.context = context;
            this.baseUrl = baseUrl;
        }

        /**
         * Application interceptors run in the order added, ahead of the logging interceptor that
         * RetrofitManager appends.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Network interceptors, which OkHttp runs for each network request, including redirects.
         */
        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        /**
         * A later call replaces the earlier hook, and null turns it off.
         */
        public Builder okhttpConfiguration(OkhttpConfiguration configuration) {
            okhttpConfiguration = configuration;
            return this;
        }

        public Builder retrofitConfiguration(RetrofitConfiguration configuration) {
            retrofitConfiguration = configuration;
            return this;
        }

        public Builder gsonConfiguration(GsonConfiguration configuration) {
            gsonConfiguration = configuration;
            return this;
        }

        public Builder printHttpLogLevel(@Level int level) {
            printHttpLogLevel = level;
            return this;
        }

        public HttpConfiguration build() {
            return new HttpConfiguration(this);
        }
    }
}
