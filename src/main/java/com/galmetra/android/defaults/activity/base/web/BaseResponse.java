/*
 * Serializable envelope for a server reply: a code, two message fields and a typed data payload.
 */
package com.galmetra.android.defaults.activity.base.web;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    public String code;
    public String msg;
    public String message;
    public T data;
}
