/*
 * Downloads a fixed list of eight font files one at a time on a worker thread that runs its own
 * Looper. downloadEpubFont() starts that thread, which walks the list through
 * downloadEpubFont(int): names already marked complete in the "epub_font" SharedPreferences are
 * skipped, and the others are requested through FontsDownload with MyHandler as the callback. A
 * success message advances mIndex and requests the next font, while a failure, the end of the list
 * or a stop() request quits the Looper and ends the thread. CopyFileToCache marks fonts complete
 * through setDownloadStatus.
 */
package com.drarorel.android.cnkimoble.fonts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;

import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.ServerAddr;

public class EpubFonts {
    private String TAG = EpubFonts.class.getSimpleName();
    private static final String[] fontFileNames = new String[]{
            "HGB1_ZW.ttf",
            "HGB1X_ZW.ttf",
            "HGFS_ZW.ttf",
            "HGH2_ZW.ttf",
            "HGHT_ZW.ttf",
            "HGKT_ZW.ttf",
            "HGSS_ZW.ttf",
            "HGXBS_ZW.TTF"
    };
    private int mIndex = 0;
    private static final String EPUB_FONT = "epub_font";
    /**
     * Loaded once in the static initializer from the application instance, so the application must
     * exist before this class is first used.
     */
    private static SharedPreferences preferences;
    static {
        preferences = CnkiApplication.getInstance().getSharedPreferences(EPUB_FONT,Context.MODE_PRIVATE);
    }

    /**
     * Names never stored read as false, meaning not yet downloaded.
     */
    public static boolean isDownLoadComplete(String fontName){
        boolean complete = preferences.getBoolean(fontName,false);
        MyLog.v("EpubFonts", "isDownLoadComplete " + fontName + " exist = " + complete);
        return complete;
    }

    public static void setDownloadStatus(String fontName, boolean status) {
        MyLog.v("EpubFonts", "setDownloadStatus " + fontName + " complete = " + status);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(fontName, status);
        // apply writes to disk asynchronously, but the in-memory value is visible to
        // isDownLoadComplete at once.
        editor.apply();
    }

    public void downLoadEpubFonts(String url){
        // FontsDownload later takes the part after the last "/" as the saved file name, which is
        // the plain font name passed in here.
        url = ServerAddr.URL_EPUBFONT + "/" + url;
        // Created lazily on first use; quitLoop clears it, so each run builds a new one.
        if (mHandler == null){
            mHandler = new MyHandler(this);
        }
        new FontsDownload().getFont(url, mHandler, 0);
    }

    private MyHandler mHandler;
    private boolean mRun = true;

    public static class MyHandler extends WeakHandler<EpubFonts> {
        public static final int FONTS_DOWN = 0;
        public MyHandler(EpubFonts owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 1 means the file was saved; any other value stops the whole run. getObject is
            // checked for null before use and the message is dropped if it returns null.
            if (msg.what == FONTS_DOWN){
                if (msg.arg1 == 1){
                    if (getObject() == null){
                        return;
                    }
                    getObject().mIndex ++;
                } else {
                    if (getObject() != null){
                        getObject().quitLoop();
                    }
                    return;
                }
                MyLog.v(getObject().TAG, "handler.index = " + getObject().mIndex);
                getObject().downloadEpubFont(getObject().mIndex);
            }
        }

        @Override
        public EpubFonts getObject() {
            return super.getObject();
        }
    }

    public void downloadEpubFont(){
        // Prevents a second worker while one is running; mRunning is reset after Looper.loop
        // returns or when a stop request is seen.
        if (mRunning){
            return;
        }
        mRunning = true;
        mRun = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker prepares its own Looper so MyHandler's messages can be processed on
                // it; loop blocks until quitLoop calls quit.
                Looper.prepare();
                mLooper = Looper.myLooper();
                mIndex = 0;
                downloadEpubFont(mIndex);
                Looper.loop();
                mRunning = false;
            }
        }).start();
    }

    public void stop(){
        // Takes effect only at the next downloadEpubFont(int) call, after the current file's
        // reply.
        mRun = false;
    }

    private boolean mRunning = false;
    private Looper mLooper;

    private void quitLoop(){
        mHandler = null;
        if (mLooper != null){
            mLooper.quit();
            mLooper = null;
        }
    }

    /**
     * Example: if the first two names are already complete, index 0 recurses to 1 and then 2,
     * which is requested; reaching 8, past the end, quits the loop.
     */
    public void downloadEpubFont(int index){
        if (!mRun){
            mRunning = false;
            quitLoop();
            return;
        }
        mIndex = index;
        if (mIndex < fontFileNames.length){
            if (isDownLoadComplete(fontFileNames[mIndex])){
                mIndex ++;
                downloadEpubFont(mIndex);
            }else {
                downLoadEpubFonts(fontFileNames[mIndex]);
            }
        } else {
            quitLoop();
        }
    }
}
