/*
 * Turns an exception, or its text, into a user-facing message from the app's string resources.
 * Empty or missing input gives the unknown-error string, and timeout and unknown-host failures get
 * their own strings. Any other text is returned unchanged.
 */
package com.drarorel.android.cnkimoble.request;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

public class ParseErrorUtil {
    public static String parse(Exception e) {
        String errorMSG = CnkiApplication.getInstance().getResources().getString(R.string.error_unknown);
        String error = "";
        // e may be null here
        if (e != null) {
            // toString gives the class name plus any message, and that text is what getChineseDesc
            // matches against.
            error = e.toString();
        }
        if (!TextUtils.isEmpty(error)) {
            errorMSG = getChineseDesc(error);
        }
        LogSuperUtil.i("mycrash", "e=" + e, 1);
        return errorMSG;
    }

    public static String parseError(String error) {
        String errorMSG = CnkiApplication.getInstance().getResources().getString(R.string.error_unknown);
        if (!TextUtils.isEmpty(error)) {
            errorMSG = getChineseDesc(error);
        }
        return errorMSG;
    }

    /**
     * Matches on substrings of the text, checking timeout first; for example
     * "java.net.UnknownHostException: host" contains "UnknownHost" and maps to
     * R.string.net_exception.
     */
    private static String getChineseDesc(String error) {
        String ret = error;
        if (error.contains("SocketTimeout")) {
            ret = CnkiApplication.getInstance().getResources().getString(R.string.timeout);
        } else if (error.contains("UnknownHost")) {
            ret = CnkiApplication.getInstance().getResources().getString(R.string.net_exception);
        }
        return ret;
    }
}
