/*
 * Stand-in for the Hyphenate (Easemob) chat SDK and EaseUI (no registry serves them; their IM
 * server is not rebuilt):  a result with a value.
 */
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
