/*
 * Turns any Throwable into an AppErrorInfo with a cause text and an error code. The network check
 * comes first, so with no connection every error reads as network unavailable, whatever t is. A
 * final filter then replaces any cause text that looks like server or stack-trace output with the
 * timeout message.
 */
package com.galmetra.android.defaults.activity.app.core.engine.util;

import android.util.Log;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.AppOpenException;
import com.galmetra.android.mc.net.NetUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;

/**
 * 错误转换类
 */
public class ThrowableUtil {

    private static String getThrowableInfo(Throwable t) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Writes t's trace, then the trace of each cause down the chain, into one string, and logs
        // it at debug level under the tag "test".
        t.printStackTrace(printWriter);
        Throwable cause = t.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = writer.toString();
        printWriter.close();
        Log.d("test",result);
        return result;
    }

    /**
     * 转换异常类型 需要区分是否是server主动放出的异常
     */
    public static AppErrorInfo throwableToAppErrorInfo(Throwable t) {
        AppErrorInfo errorInfo = new AppErrorInfo();

        if(!NetUtils.isNetworkConnected(MainApplication.getInstance())){
            errorInfo.setCause("网络不可用");
            errorInfo.setErrorCode("network is disable");

        }else if (t instanceof AppOpenException) {
            AppOpenException exception = (AppOpenException) t;
            errorInfo.setErrorCode(exception.getErrorCode());
            errorInfo.setCause(exception.getErrorCause());

        } else if (t instanceof SocketTimeoutException) {
            errorInfo.setCause("请求超时");
            errorInfo.setErrorCode("SocketTimeoutException");
        } else {
            errorInfo.setCause(getThrowableInfo(t));
            errorInfo.setErrorCode("unknown error");
        }
        // && binds before ||, so the privilege text exempts only the "tomcat" test, and any cause
        // containing "Exception" or "zh_CN" is replaced. A stack trace from the else branch that
        // names a class such as java.io.IOException is therefore rewritten to the timeout text,
        // with code "network exception".
        if (errorInfo.getCause().contains("Exception")
                || errorInfo.getCause().contains("zh_CN")
                || errorInfo.getCause().contains("tomcat")&&!errorInfo.getCause().contains("user has no privilege with this course")
                ) {
            errorInfo.setCause("请求超时");
            errorInfo.setErrorCode("network exception");
        }

        return errorInfo;
    }

}
