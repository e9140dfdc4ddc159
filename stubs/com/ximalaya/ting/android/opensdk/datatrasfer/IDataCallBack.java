/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * The answer of a request: its data or an error code and message.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T t);

    void onError(int code, String message);
}
