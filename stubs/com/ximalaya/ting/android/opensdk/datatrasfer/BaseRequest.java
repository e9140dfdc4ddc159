/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class BaseRequest {

    /** Turns a response body into the answer's object. */
    public interface IRequestCallBack<T> {
        T success(String response) throws Exception;
    }
}
