/*
 * Builds one shared Retrofit from an HttpConfiguration and hands out service implementations from
 * it. The constructor assembles OkHttp in a fixed order: configured interceptors, then network
 * interceptors, then an optional logging interceptor, then the OkHttp hook. Gson gets its hook
 * before use, and Retrofit's hook runs last, just before build. init must be called before
 * getInstance, which otherwise throws. Every response passes through EnvelopeConverterFactory,
 * which unwraps the success/data envelope before Gson reads the value.
 */
package retrofit2;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.entity.ApiError;
import retrofit2.entity.CustomJsonParser;
import retrofit2.entity.VVoid;
import retrofit2.logging.Level;

/**
 * The one Retrofit of the module, built by init from an HttpConfiguration. Answers come as
 * {"success": true, "data": ...}: the call gets data (a VVoid for calls without one); an answer
 * with success false fails with an ApiError of its code and message. A type marked
 * {@link CustomJsonParser} is read from the whole answer.
 */
public class RetrofitManager {

    private static final String TAG = "RetrofitManager";
    /**
     * volatile, so a manager published by init on one thread is fully visible to getInstance on
     * another.
     */
    private static volatile RetrofitManager sInstance;

    private final Retrofit mRetrofit;

    private RetrofitManager(HttpConfiguration configuration) {
        OkHttpClient.Builder okhttp = new OkHttpClient.Builder();
        for (Interceptor interceptor : configuration.interceptors) {
            okhttp.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : configuration.networkInterceptors) {
            okhttp.addNetworkInterceptor(interceptor);
        }
        int level = configuration.printHttpLogLevel;
        if (level != Level.NONE) {
            // Added after the configured interceptors, so it logs each request as they left it.
            // REQUEST logs the method and URL, RESPONSE logs the status code and URL, and ALL logs
            // both.
            okhttp.addInterceptor(chain -> {
                okhttp3.Request request = chain.request();
                if (level == Level.REQUEST || level == Level.ALL) {
                    Log.d(TAG, request.method() + " " + request.url());
                }
                okhttp3.Response response = chain.proceed(request);
                if (level == Level.RESPONSE || level == Level.ALL) {
                    Log.d(TAG, response.code() + " " + request.url());
                }
                return response;
            });
        }
        // The hook runs after every interceptor above has been added, so anything it adds comes
        // after the logging interceptor.
        if (configuration.okhttpConfiguration != null) {
            configuration.okhttpConfiguration.configOkhttp(configuration.context, okhttp);
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (configuration.gsonConfiguration != null) {
            configuration.gsonConfiguration.configGson(configuration.context, gsonBuilder);
        }
        Gson gson = gsonBuilder.create();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(configuration.baseUrl)
                .client(okhttp.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new EnvelopeConverterFactory(gson))
                .addConverterFactory(GsonConverterFactory.create(gson));
        // The hook sees the two converter factories already in place, so any factory it adds is
        // consulted after them.
        if (configuration.retrofitConfiguration != null) {
            configuration.retrofitConfiguration.configRetrofit(configuration.context, builder);
        }
        mRetrofit = builder.build();
    }

    /**
     * Builds the Retrofit; a later call replaces it.
     */
    public static void init(HttpConfiguration configuration) {
        // Each call builds a fresh client; services created from an earlier instance keep using
        // the old Retrofit.
        sInstance = new RetrofitManager(configuration);
    }

    public static RetrofitManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("RetrofitManager.init has not run");
        }
        return sInstance;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * Reads answers in the server's envelope; request bodies are left to the Gson converter.
     */
    private static final class EnvelopeConverterFactory extends Converter.Factory {
        private final Gson gson;

        EnvelopeConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Only a class that carries the annotation itself qualifies; a generic type such as a
            // List of that class is a ParameterizedType and goes through the envelope.
            boolean whole = type instanceof Class && ((Class<?>) type).isAnnotationPresent(CustomJsonParser.class);
            return (Converter<ResponseBody, Object>) body -> {
                try {
                    String text = body.string();
                    if (whole) {
                        return gson.fromJson(text, type);
                    }
                    JsonElement element = JsonParser.parseString(text);
                    // A body that is not an object, or has no success field, is read as it stands.
                    // Example: {"success":true,"data":{"id":1}} yields the data object, while
                    // {"success":false,"code":"7","message":"no"} throws ApiError with code 7 and
                    // message "no".
                    if (element.isJsonObject() && element.getAsJsonObject().has("success")) {
                        JsonObject envelope = element.getAsJsonObject();
                        if (!envelope.get("success").getAsBoolean()) {
                            // code and message become null when they are absent or JSON null; a
                            // numeric code is read as its string.
                            String code = envelope.has("code") && !envelope.get("code").isJsonNull()
                                    ? envelope.get("code").getAsString() : null;
                            String message = envelope.has("message") && !envelope.get("message").isJsonNull()
                                    ? envelope.get("message").getAsString() : null;
                            throw new ApiError(code, message);
                        }
                        // A successful answer with no data leaves element as Java null, so
                        // gson.fromJson returns null unless the type is VVoid.
                        element = envelope.get("data");
                    }
                    // VVoid is returned only after the envelope check, so a failed call still
                    // throws.
                    if (type == VVoid.class) {
                        return new VVoid();
                    }
                    return gson.fromJson(element, type);
                } catch (RuntimeException e) {
                    if (e instanceof ApiError) {
                        throw e;
                    }
                    throw new IOException("can't read the answer", e);
                } finally {
                    // The body is closed on every path, including the failures.
                    body.close();
                }
            };
        }
    }
}
