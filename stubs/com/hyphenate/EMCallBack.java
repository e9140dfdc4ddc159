/*
 * Stand-in for the Hyphenate (Easemob) chat SDK and EaseUI (no registry serves them; their IM
 * server is not rebuilt):  the result of a login or logout.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
