/*
 * Downloads the current user's avatar asynchronously with OkHttp and stores the decoded bitmap
 * through LocalCacheUtils. The URL is the download base URL plus the account's head URL. The
 * request carries the sync token and the user name as headers. The result is reported to the
 * optional ICallBack, which may be null.
 */
package com.drarorel.android.cnkimobile.person;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.message.MessageServerUrl;
import com.drarorel.android.cnkimoble.util.LocalCacheUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HeadImgDownload implements IHeadImgDownLoad {
    @Override
    public void onDownload(final ICallBack callBack) {
        String headUrl = MainActivity.getMyCnkiAccount().getHeadUrl();
        // With no avatar path it returns at once, sending no request and never calling the
        // callback.
        if (TextUtils.isEmpty(headUrl)) return;
        String head = MessageServerUrl.URL_DOWNLOAD_PIC + headUrl;
        // Each '@' in the combined URL becomes %5C, the percent-encoded backslash.
        head = head.replace("@", "%5C");
        Request.Builder builder = new Request.Builder();
        builder.addHeader("UserToken", MainActivity.GetSyncUtility().getToken())
                .addHeader("UserName", MyCnkiAccount.getInstance().getUserName());
        // enqueue runs the request off the calling thread, and both handlers below run on an
        // OkHttp worker thread rather than the UI thread.
        MainActivity.getHttpClient().newCall(builder.url(head)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) callBack.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MyLog.v("userhead", "success");
                // The whole body is read into memory. BitmapFactory returns null for bytes it
                // cannot decode, and that result is passed to the cache unchanged.
                byte[] responseLst = response.body().bytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(responseLst, 0, responseLst.length);
                LocalCacheUtils.putBitmapToLocal(bitmap);
                // The bitmap itself is not handed to the callback; onSuccess only signals
                // completion, with an empty string.
                if (callBack != null) callBack.onSuccess("");
            }
        });
    }
}
