/*
 * Logs each OkHttp exchange under okhttp tags: the request method, decoded URL, request headers
 * and body, the round-trip time in milliseconds and the full response text. The response body is
 * buffered in memory and read from a copy of that buffer, so the caller still gets the whole body.
 */
package app.network;

import com.elretec.video.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * @description 打印网络请求的日志
 */
public class LoggingInterceptor implements Interceptor  {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {

        //构建修改了请求头的请求，下面只用于打印请求方式
        //去掉了User-Agent这个key
        Request request = chain.request().newBuilder()
                .removeHeader("User-Agent")
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "Android")
                .build();
        //重新构建url
        HttpUrl url = request.url().newBuilder().build();
        //创建新请求
        request=request.newBuilder().url(url).build();


        //获取字符串url，然后进行log，
        String decodedUrl = null;
        // If the charset is unsupported, decodedUrl stays null and the log line shows null. The
        // URL decoded here is the one from chain.request().
        try {
            decodedUrl = URLDecoder.decode(chain.request().url().toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("okhttp","请求方式：" + request.method());
        Log.d("okhttp","请求url：\n" + decodedUrl);
        // Headers are read from chain.request(), so the headers added to the rebuilt request above
        // are not among those logged.
        Headers headers = chain.request().headers();//获取请求头
        int len = headers.size();
        for (int i = 0; i < len; i++) {
            Log.d("okhttp header", headers.name(i) + ": " + headers.value(i));
        }
        RequestBody requestBody = chain.request().body();//获取请求体
        boolean hasRequestBody = requestBody != null;

        long startNs = System.nanoTime();//获取当前的时间
            // The timer wraps only this call, so tookMs covers the rest of the chain and the
            // network but not the logging. The conversion truncates: 1,999,999 ns gives 1 ms. The
            // call goes out with chain.request(), not the rebuilt request.
            Response response = chain.proceed(chain.request());//请求
            //返回消耗的毫秒数
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            ResponseBody responseBody = response.body();//返回体
            //获取返回体中的数据
            BufferedSource source = responseBody.source();
            // Asking for Long.MAX_VALUE bytes loads the whole response body into the source's
            // buffer, or as much as exists if it ends sooner, so a large body is held entirely in
            // memory.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8_CHARSET;
            //返回体的类型
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8_CHARSET);
                } catch (UnsupportedCharsetException e) {
                    // When the declared charset is not supported, this returns before logging the
                    // request body, the time or the response.
                    return response;
                }
            }
            //从克隆的缓冲区读取返回内容，不消耗原返回体
            String responseString = buffer.clone().readString(charset);
            //有请求体时打印请求体
            if (hasRequestBody) {
                //读取请求体
                Buffer requestBuffer = new Buffer();
                // Writes the body a second time into a local buffer after the call has sent it;
                // reading that buffer for the log does not affect the request.
                requestBody.writeTo(requestBuffer);
                Charset requestCharset = UTF8_CHARSET;
                MediaType requestContentType = requestBody.contentType();
                if (requestContentType != null) {
                    requestCharset = requestContentType.charset(UTF8_CHARSET);
                }
                Log.d("okhttp body", requestBuffer.readString(requestCharset));
                // contentLength is -1 when the length is unknown, and the log then shows -1.
                Log.d("okhttp", "--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
            }
            Log.d("okhttp", "耗时：" + tookMs + "ms");
            Log.d("okhttp", "返回结果：\n" + responseString);

            return response;

    }
}
