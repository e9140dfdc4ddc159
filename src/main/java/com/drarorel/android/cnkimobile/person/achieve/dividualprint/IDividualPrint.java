package com.drarorel.android.cnkimobile.person.achieve.dividualprint;

/**
 * Downloads the individual print of a scholar's article into the library and tells its status.
 */
public interface IDividualPrint {
    void downloadDividualPrint(String typeid, String fileid, String title, String creator, OnDownload onDownload);

    byte getDownloadStatus(String id);

    interface OnDownload {
        void onDownload(String id, byte status, String result, int code);
    }
}
