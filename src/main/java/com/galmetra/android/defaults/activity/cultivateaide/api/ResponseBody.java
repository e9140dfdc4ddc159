/*
 * Holds one response envelope made of a status code, a payload of type T, a total count and a
 * message, with plain getters and setters; the message field is read and written through getMsg
 * and setMsg.
 */
package com.galmetra.android.defaults.activity.cultivateaide.api;

public  class ResponseBody <T>{

    private int code;
    private T data;
    private int total;
    private String message;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String message) {
        this.message = message;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
