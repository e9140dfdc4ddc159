/*
 * Sends a request down an OkHttp chain after AppendPostParamUtil rewrites it, and returns the
 * response as received. It logs the method, decoded URL, headers, request body, elapsed time and
 * response body at debug level. The response body is read from a clone of its buffer, so whoever
 * reads the response next still gets every byte.
 */
package com.galmetra.android.defaults.activity.app.core.engine.ctrl;

import com.elretec.video.util.Log;
import com.galmetra.android.defaults.activity.app.core.engine.post.AppendPostParamUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class CustomHttpLoggingInterceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static Response logHttpRequest(Interceptor.Chain chain) throws Exception {

        Request request = chain.request();

        Request tt = AppendPostParamUtil.getFullRequest(request);

        String requestURL = null;
        try {
             // Decoding turns escapes back into text for the log only, so "a%20b+c" prints as "a b
             // c" while the request keeps its encoded URL.
             requestURL = URLDecoder.decode(tt.url().toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        long startNs = System.nanoTime();
        Response response = chain.proceed(tt);
        // Timing ends when proceed returns, before the response body is buffered below.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);


        ResponseBody responseBody = response.body();


        RequestBody requestBody = tt.body();
        boolean hasRequestBody = requestBody != null;


        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                // If the charset lookup throws, none of the logging runs and the response is
                // returned as is.
                return response;
            }
        }

        // Despite its name, this holds the response body text, which is logged last.
        String requestBodyString = buffer.clone().readString(charset);


        Log.d("okhttp", "请求方式：" + request.method());
        Log.d("okhttp", "请求url：\n" + requestURL);

        Headers headers = tt.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            Log.d("okhttp header", headers.name(i) + ": " + headers.value(i));
        }
        if (hasRequestBody) {

            Buffer buffer2 = new Buffer();
            requestBody.writeTo(buffer2);

            Charset charset2 = UTF8;
            MediaType contentType2 = requestBody.contentType();
            if (contentType2 != null) {
                charset2 = contentType2.charset(UTF8);
            }
            String requestBodyStrings = buffer2.readString(charset2);

            Log.d("okhttp body", requestBodyStrings);
            // contentLength is -1 when the body's length is unknown.
            Log.d("okhttp", "--> END " + request.method()
                    + " (" + requestBody.contentLength() + "-byte body)");
        }
        Log.d("okhttp", "耗时：" + tookMs + "ms");
        Log.d("okhttp", "返回结果：\n" + requestBodyString);
        return response;
    }

}
