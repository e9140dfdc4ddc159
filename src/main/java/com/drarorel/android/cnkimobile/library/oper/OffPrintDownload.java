/*
 * Copies an offprint's input stream into a file in 8 KB chunks and reports each stage to an
 * optional listener under the offprint's id. Every callback runs on the calling thread, in the
 * order start, progress, then complete or failed.
 */
package com.drarorel.android.cnkimobile.library.oper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Saves an offprint's download (the stream of its PDF) into its file and tells the listener how it
 * goes: its start, the bytes written so far, and its end or failure (a failed file is removed).
 */
public class OffPrintDownload {
    private String mId;
    private IOffPrintDownloadListener mListener;

    public OffPrintDownload(String id, IOffPrintDownloadListener listener) {
        mId = id;
        mListener = listener;
    }

    /**
     * onstart fires even when the path or stream is null, and onFailed follows at once. Past that
     * check the stream is always closed here, so the caller must not use it again.
     */
    public void saveOffprint(String filePath, InputStream inputStream) {
        if (mListener != null)
            mListener.onstart(mId);
        if (filePath == null || inputStream == null) {
            if (mListener != null)
                mListener.onFailed(mId);
            return;
        }
        File file = new File(filePath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long written = 0;
            int n;
            // progress is a running total: reads of 8192 and then 1000 bytes report 8192, then
            // 9192.
            while ((n = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                written += n;
                if (mListener != null)
                    mListener.onDownloading(mId, written);
            }
            // Closing before onComplete means a failed flush still deletes the file and reports
            // onFailed. Setting out to null stops the catch block from closing it twice.
            out.close();
            out = null;
            if (mListener != null)
                mListener.onComplete(mId);
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            file.delete();
            if (mListener != null)
                mListener.onFailed(mId);
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public interface IOffPrintDownloadListener {
        void onstart(String id);

        void onComplete(String id);

        void onDownloading(String id, long progress);

        void onFailed(String id);
    }
}
