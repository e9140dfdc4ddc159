/*
 * Gathers static helpers for opening PlayerActivity with course and section extras for a result,
 * and for turning relative paths into full URLs against PxbServiceFactory's base URL.
 */
package com.dormenex.pxb.component;

import android.app.Activity;
import android.content.Intent;

import com.dormenex.pxb.component.player.PlayerActivity;
import com.dormenex.pxb.lib.util.Utils;

/**
 * 主要是为了制定一些方便使用的公共方法
 */
public class HelpUtils {


    /**
     * Starts the player for a result with REQUEST_CODE_1; when it is launched from PxbMainActivity
     * and returns RESULT_OK, that activity finishes too.
     */
    public static void startActivity(Activity activity, String title, String url, String courseId, String courseRecordId, String sectionId, String sectionRecordId, boolean isLiveMode, long position) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra(Constants.INTENT_KEY_TITLE, title);
        intent.putExtra(Constants.INTENT_KEY_URL, url);
        intent.putExtra(Constants.INTENT_KEY_COURSE_ID, courseId);
        intent.putExtra(Constants.INTENT_KEY_COURSE_RECORD_ID, courseRecordId);
        intent.putExtra(Constants.INTENT_KEY_SECTION_ID, sectionId);
        intent.putExtra(Constants.INTENT_KEY_SECTION_RECORD_ID, sectionRecordId);
        intent.putExtra(Constants.INTENT_KEY_IS_LIVE_MODE, isLiveMode);
        intent.putExtra(Constants.INTENT_KEY_POSITION, position);
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_1);
    }

    public static String url(String url) {
        if (Utils.isEmpty(url)) {
            return url;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.startsWith("/")) {
                // 为了避免出现 "//"，去掉开头的 "/"
                return PxbServiceFactory.getBaseUrl() + url.substring(1);
            }
            url = PxbServiceFactory.getBaseUrl() + url;
        }
        return url;
    }

    /**
     * Same as the other overload except that no section ids are added, so PlayerActivity finds
     * those extras absent.
     */
    public static void startActivity(Activity activity, String title, String url, String courseId, String courseRecordId, boolean isLiveMode, long position) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra(Constants.INTENT_KEY_TITLE, title);
        intent.putExtra(Constants.INTENT_KEY_URL, url);
        intent.putExtra(Constants.INTENT_KEY_COURSE_ID, courseId);
        intent.putExtra(Constants.INTENT_KEY_COURSE_RECORD_ID, courseRecordId);
        intent.putExtra(Constants.INTENT_KEY_IS_LIVE_MODE, isLiveMode);
        intent.putExtra(Constants.INTENT_KEY_POSITION, position);
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_1);
    }
}
