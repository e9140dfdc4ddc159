/*
 * Fetches one font file asynchronously with OkHttp and reports the outcome to a Handler as a
 * message with what 0 and arg1 set to 1 when saved or 0 on failure. The request carries the
 * CloudAuth header, and a successful body is written by CopyFileToCache into the "epub_fonts" app
 * directory under the last path segment of the URL.
 */
package com.drarorel.android.cnkimoble.fonts;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FontsDownload implements IFontsDownload{
    public static final String FONT_NAME = "epub_fonts";
    public String TAG = FontsDownload.class.getSimpleName();

    @Override
    public void getFont(final String url, final Handler handler, int tag) {
        // Uses the shared client from MainActivity; both callbacks run on an OkHttp thread, so
        // results reach the caller only through the Handler.
        OkHttpClient client = MainActivity.getHttpClient();
        Request.Builder postBuilder = new Request.Builder();
        postBuilder.addHeader("CloudAuth", CommonUtils.GetCloudAccessToken());
        Request request = postBuilder.url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    MyLog.v(TAG, "font download failed" + e.getMessage());
                    if (handler != null){
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    InputStream inputSteam = response.body().byteStream();
                    response.body().contentLength();
                    IFileToAppCache cache = new CopyFileToCache();
                    // Example: a URL ending in "/HGSS_ZW.ttf" gives destName "HGSS_ZW.ttf", the
                    // same key EpubFonts checks in its preferences.
                    String destName = url.substring(url.lastIndexOf("/") + 1);
                    MyLog.v(TAG, destName);
                    // && short-circuits, so a response outside 200 to 299 is never written to disk
                    // and reports failure.
                    boolean complete = response.isSuccessful() && cache.toCache(inputSteam, CnkiApplication.getInstance(), FONT_NAME, destName);
                    // The response is closed after the copy; toCache has already closed the body
                    // stream in its finally block.
                    response.close();
                    if (handler != null){
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.arg1 = complete?1:0;
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    // If anything in this block throws, no message is sent to the handler.
                    e.printStackTrace();
                    MyLog.v(TAG, e.getMessage());
                }
            }
        });
    }

    @Override
    public void getFont(String saveDir, Handler handler, int tag, String fontName) {

    }
}
