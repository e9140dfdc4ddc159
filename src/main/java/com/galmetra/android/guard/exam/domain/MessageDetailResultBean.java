/*
 * Reply holder for one message's detail: a code, the server message and the MessageBean under
 * data, with getters only.
 */
package com.galmetra.android.guard.exam.domain;

/**
 * @PackageName: com.galmetra.android.guard.exam.domain
 * @describe: 通知消息详情的结果; code 0 is success
 */
public class MessageDetailResultBean {

    private int code;
    private String message;
    private MessageBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MessageBean getData() {
        return data;
    }
}
