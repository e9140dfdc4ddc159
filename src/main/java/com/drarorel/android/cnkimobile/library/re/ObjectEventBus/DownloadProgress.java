package com.drarorel.android.cnkimobile.library.re.ObjectEventBus;

/**
 * EventBus event: how far a library book's download has got (bytes so far of its size), or that
 * it is complete (both -1).
 */
public class DownloadProgress {
    public enum FILETYPE {
        CAJ, EPUB
    }

    public FILETYPE mType;
    public String mId;
    public long mDownSize;
    public long mFileSize;
    public boolean mComplete;

    public DownloadProgress(FILETYPE type, String id, long downSize, long fileSize, boolean complete) {
        mType = type;
        mId = id;
        mDownSize = downSize;
        mFileSize = fileSize;
        mComplete = complete;
    }
}
