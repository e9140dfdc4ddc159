/*
 * Copies an input stream into a file named destName inside the app-private directory that
 * Context.getDir returns for sourceName, counting the bytes written. A non-empty copy records the
 * font as downloaded through EpubFonts.setDownloadStatus and returns true, and an empty copy
 * records false. Both streams are closed in finally, whatever the outcome.
 */
package com.drarorel.android.cnkimoble.fonts;

import android.content.Context;

import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class CopyFileToCache implements IFileToAppCache{
    private String TAG = CopyFileToCache.class.getSimpleName();
    @Override
    public boolean toCache(InputStream inputStream, Context context, String sourceName, String destName) {
        FileOutputStream fileOutputStream = null;
        long sum = 0;
        int count = 2048;
        try {
            byte[] bytes = new byte[2048];
            // FileOutputStream replaces any existing file of the same name in that directory.
            File dir = context.getDir(sourceName, Context.MODE_PRIVATE);
            File file = new File(dir, destName);
            fileOutputStream =  new FileOutputStream(file);
            while (true) {
                // read returns -1 at end of stream; only count bytes are written, so leftover
                // buffer contents from an earlier read are never copied.
                count = inputStream.read(bytes);
                if (count == -1) {
                    break;
                }
                fileOutputStream.write(bytes, 0, count);
                sum += count;
            }
            fileOutputStream.flush();
            MyLog.v(TAG, "dir = " + file.getAbsolutePath());
            MyLog.v(TAG, "sum = " + sum + " sourceName = " + sourceName + " destName " + destName);
            // Zero bytes counts as failure, so EpubFonts will request the file again on a later
            // run; after an exception no status is written and false is returned.
            if (sum > 0) {
                EpubFonts.setDownloadStatus(destName,true);
                MyLog.v(TAG,destName+"download complete");
                return true;
            }else {
                EpubFonts.setDownloadStatus(destName,false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (inputStream != null){
                    inputStream.close();
                }
            }catch (Exception e){

            }
            try {
                if (fileOutputStream != null){
                    fileOutputStream.close();
                }
            }catch (Exception e){

            }
        }
        return false;
    }
}
