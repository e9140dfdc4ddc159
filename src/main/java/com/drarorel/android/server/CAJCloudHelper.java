/*
 * Sends requests to one cloud server through BaseHelper and adds the CloudAuth access token header
 * to every request. Both methods return false without queuing when the path is null or empty. They
 * return true once the job is queued, which does not mean it succeeded.
 */
package com.drarorel.android.server;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;


public class CAJCloudHelper extends BaseHelper {
    private static final String TAG = "CAJCloudHelper";
    private String serverAddr;

    public CAJCloudHelper(String server) {
        super(CnkiApplication.getApp().newOkHttpClient(
                15L,
                15L
                ));
        serverAddr = server;
    }

    public boolean get(String url, Map<String, String> headers, Object obj, OnDataListener listener){
        if (TextUtils.isEmpty(url))
            return false;

        // Always prefixes the server address, so get expects only a path.
        url = String.format("%s%s", serverAddr, url);

        Map<String, String> mHeaders = new HashMap<>();
        if (headers != null)
            mHeaders.putAll(headers);
        // Put after the caller's headers are copied, so it overrides any CloudAuth they pass.
        mHeaders.put("CloudAuth", CommonUtils.GetCloudAccessToken());

        doJob(new Job(url, mHeaders, listener, obj));
        return true;
    }

    public boolean post(String url, Map<String, String> headers, String postData, Object obj, OnDataListener listener){
        if (TextUtils.isEmpty(url))
            return false;

        // Unlike get, a full URL starting with http is used unchanged.
        if (!url.startsWith("http")) {
            url = String.format("%s%s", serverAddr, url);
        }

        Map<String, String> mHeaders = new HashMap<>();
        if (headers != null)
            mHeaders.putAll(headers);
        mHeaders.put("CloudAuth", CommonUtils.GetCloudAccessToken());

        doJob(new Job(url, mHeaders, postData, listener, obj));
        return true;
    }
}
