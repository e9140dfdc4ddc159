/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * Parses a response body into the type asked for.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class BaseResponse {

    public static Object getResponseBodyStringToObject(Type type, String body) throws Exception {
        return new Gson().fromJson(body, type);
    }
}
