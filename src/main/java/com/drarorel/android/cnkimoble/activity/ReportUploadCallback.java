/*
 * Upload callback for a crash log file. On a successful HTTP reply, the body is parsed and the
 * file is deleted only if it is a JSON object whose "result" reads true. If parsing fails, the
 * result is not true or the request fails, the file is kept.
 */
package com.drarorel.android.cnkimoble.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ReportUploadCallback extends RequestCallBack<String> {

    final File file;

    ReportUploadCallback(File file) {
        this.file = file;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONTokener tokener = new JSONTokener(responseInfo.result);
        Object object = null;
        try {
            // If the body is not valid JSON, object stays null and the file is kept.
            object = tokener.nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object != null && JSONObject.class.isInstance(object) &&
                ((JSONObject) object).optBoolean("result")) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
