/*
 * Callback contract for an avatar download that reports success or a failure reason.
 */
package com.drarorel.android.cnkimobile.person;

public interface IHeadImgDownLoad {
    interface ICallBack {
        void onSuccess(String data);

        void onFailed(String reason);
    }

    void onDownload(ICallBack callBack);
}
