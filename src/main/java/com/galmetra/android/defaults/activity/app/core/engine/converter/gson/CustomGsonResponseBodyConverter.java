/*
 * Parses a Retrofit response body into an object of the target type with Gson. The body is
 * buffered in full, decoded in the charset named by its content type, logged with the target type,
 * and then parsed. The body is closed whether parsing succeeds or throws.
 */
package com.galmetra.android.defaults.activity.app.core.engine.converter.gson;

import com.elretec.video.util.Log;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Converter;

final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Gson gson;
    private final Type type;

    CustomGsonResponseBodyConverter(Gson gson, Type type) {
        this.type = type;
        this.gson = gson;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            BufferedSource bufferedSource = value.source();
            // Pulls the whole body into the source's buffer before any of it is read.
            bufferedSource.request(Long.MAX_VALUE);
            Buffer buffer = bufferedSource.buffer();

            Charset charset = UTF8;
            MediaType contentType = value.contentType();
            if (contentType != null) {
                // charset(UTF8) falls back to UTF-8 when the content type names no charset.
                charset = contentType.charset(UTF8);
            }
            String json = buffer.clone().readString(charset);
            Log.e("----->" + type);
            return gson.fromJson(json, type);
        } finally {
            value.close();
        }
    }
}
