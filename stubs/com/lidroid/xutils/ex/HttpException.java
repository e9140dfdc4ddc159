/*
 * Stand-in for xUtils3's HttpException (shipped here under com.lidroid.xutils): an answer with an
 * error status, its code and its body.
 */
package com.lidroid.xutils.ex;

public class HttpException extends Exception {
    private final int code;
    private final String result;

    public HttpException(int code, String detailMessage, String result) {
        super(detailMessage);
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
