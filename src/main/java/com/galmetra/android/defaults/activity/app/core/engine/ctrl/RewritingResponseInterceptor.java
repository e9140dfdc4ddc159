/*
 * Sends each request through CustomHttpLoggingInterceptor and turns transport or server-reported
 * failures into AppOpenException. An exception while sending becomes an AppOpenException built
 * from the AppErrorInfo that ThrowableUtil produces. A response flagged by its hasException header
 * has its body parsed as a JSON list of AppErrorInfo, and the first entry is thrown. Unflagged
 * responses, and flagged ones whose list is null or empty, are returned with their bodies still
 * readable.
 */
package com.galmetra.android.defaults.activity.app.core.engine.ctrl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.AppOpenException;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.mc.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class RewritingResponseInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Renders the stack trace of e and then of each cause, appends requestInfo followed by that
     * text to exception.txt in the object disk cache directory, and returns the text.
     */
    private static String printWriterThrowableInfo(Throwable e, String requestInfo) {
        StringWriter buf = new StringWriter();
        PrintWriter writer = new PrintWriter(buf);
        e.printStackTrace(writer);
        // 如果异常包含cause，那么我们继续输出cause的堆栈异常信息，这样找到问题本源
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(writer);
        }
        String exceptionInfo = buf.toString();
        writer.close();

        File externalStorageDirectory = AppPathUtil.getObjectDiskCacheDir(MainApplication.getInstance());
        String path = new File(externalStorageDirectory.getPath(),"exception.txt").getPath();
        FileUtil.createFile(path);
        FileUtil.appendFile(path,requestInfo);
        FileUtil.appendFile(path,exceptionInfo);

        return exceptionInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        try {
            response = CustomHttpLoggingInterceptor.logHttpRequest(chain);
        } catch (Exception e) {
            AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            throw new AppOpenException(appErrorInfo.getErrorCode(), appErrorInfo.getCause());
        }

        // parseBoolean is true only for "true" in any letter case. A missing header gives null and
        // so false, and "1" is also false.
        boolean shouldCheckFrame = Boolean.parseBoolean(response.header("hasException"));
        if (shouldCheckFrame) {
            //判断是否存在Exception异常
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            // Reading a clone leaves the buffered body intact for the caller when no error is
            // thrown.
            String bodyString = buffer.clone().readString(charset);

            // A body that is not a JSON array makes Gson throw JsonSyntaxException, and that
            // exception leaves intercept without being wrapped.
            List<AppErrorInfo> appErrorInfoList =  new Gson().fromJson(bodyString, new TypeToken<List<AppErrorInfo>>() {
            }.getType());

            if (appErrorInfoList != null && appErrorInfoList.size() > 0){
                AppErrorInfo appErrorInfo = appErrorInfoList.get(0);
                throw new AppOpenException(appErrorInfo.getErrorCode(),appErrorInfo.getCause());
            }
        }

        return response;
    }
}
