/*
 * Turns any Throwable into an AppErrorInfo that holds a readable cause and an error code. The
 * checks run in a fixed order. A missing network connection wins over whatever was thrown. Next,
 * an AppOpenException supplies its own code and cause, and a SocketTimeoutException maps to a
 * timeout message. Any other error falls back to its full stack trace text, built by
 * getThrowableInfo. A final pass then rewrites some causes to the timeout message.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import android.util.Log;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppOpenException;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.net.NetUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.SocketTimeoutException;

public class ThrowableUtil {


    /**
     * 异常转化
     *
     * @param throwable throwable
     * @return AppErrorInfo
     */
    public static AppErrorInfo throwableToAppErrorInfo(Throwable throwable) {
        AppErrorInfo appErrorInfo = new AppErrorInfo();
        //网络不可用
        if (!NetUtils.isNetworkConnected(MainApplication.getInstance())) {
            appErrorInfo.setCause("网络不可用");
            appErrorInfo.setErrorCode("network is disable");
        } else if (throwable instanceof AppOpenException) {
            appErrorInfo.setErrorCode(((AppOpenException) throwable).getErrorCode());
            appErrorInfo.setCause(((AppOpenException) throwable).getErrorCause());
        }
        //SocketTimeoutException
        else if (throwable instanceof SocketTimeoutException) {
            appErrorInfo.setCause("请求超时");
            appErrorInfo.setErrorCode("SocketTimeoutException");
        } else {
            appErrorInfo.setCause(getThrowableInfo(throwable));
            appErrorInfo.setErrorCode("unknown error");
        }

        // The fallback cause is a stack trace, and that text starts with the class name. So an
        // IllegalStateException contains "Exception" and ends up as "请求超时" with code "network
        // exception". Only fallback texts free of both words, such as an OutOfMemoryError with no
        // cause, keep the raw trace.
        if (appErrorInfo.getCause().contains("Exception") || appErrorInfo.getCause().contains("zh_CN")) {
            appErrorInfo.setCause("请求超时");
            appErrorInfo.setErrorCode("network exception");
        }
        LogUtil.debug("appErrorInfo------>" + appErrorInfo.getCause());
        return appErrorInfo;
    }

    /**
     * Writes the stack trace of ex into memory, then the trace of each chained cause after it, and
     * returns the whole text.
     */
    private static String getThrowableInfo(Throwable ex) {
        Writer info = new StringWriter();// Writer：用于将异常的信息输出到内存中的字符串类StringWriter
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);// 将异常信息输出到内存中的字符串。

        Throwable cause = ex.getCause();
        // Follows the getCause chain until it ends at null, appending one trace per link.
        while (cause != null) {// 获取异常的引发点
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = info.toString();
        printWriter.close();
        // The full text is also logged at error level under the tag "test" before it is returned.
        Log.e("test", result);
        return result;
    }
}
