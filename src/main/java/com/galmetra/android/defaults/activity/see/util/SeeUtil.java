/*
 * Builds the local AR storage path under the app's object disk cache directory, and the page URLs
 * from the current host, a fixed path and the session id.
 */
package com.galmetra.android.defaults.activity.see.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.see.constants.SeeLink;

import java.io.File;

/**
 * 扫一扫（AR）工具：本地识别资源的目录，以及帮助页（通用问题）和反馈页（我要反馈）的链接
 */
public class SeeUtil {

    /**
     * 本地AR识别资源（图片包等）的存放目录
     */
    public static String getARFileStoragePath() {
        File dir = AppPathUtil.getObjectDiskCacheDir(MainApplication.getInstance());
        // Gives the path of an "ar" folder inside the cache directory; only the path is built and
        // no directory is created.
        return new File(dir, "ar").getPath();
    }

    /**
     * 扫一扫首页：当前服务器上的页面，带会话id
     */
    private static String getBodyUrl() {
        // Built on each call, so the URL follows the current host and session id; the session id
        // is appended straight after SeeLink.BODY.
        return "http://" + AppEnvConstants.host + SeeLink.BODY + MainApplication.getSessionId();
    }

    /**
     * 通用问题页（首页的页内路径加上后缀）
     */
    public static String getHelpUrl() {
        // Both page links share the body URL and differ only in the fragment after "#".
        return getBodyUrl() + "#" + SeeLink.COMMON_PROBLEM;
    }

    /**
     * 我要反馈页（首页的页内路径加上后缀）
     */
    public static String getQuestionUrl() {
        return getBodyUrl() + "#" + SeeLink.REPORT_PROBLEM;
    }
}
