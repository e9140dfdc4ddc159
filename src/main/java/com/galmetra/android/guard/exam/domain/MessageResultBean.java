/*
 * Reply holder for the message list: the same code and message as the detail reply, but a list of
 * MessageBean under data, with getters only.
 */
package com.galmetra.android.guard.exam.domain;

import java.util.List;

/**
 * @PackageName: com.galmetra.android.guard.exam.domain
 * @describe: 通知消息列表的结果; code 0 is success
 */
public class MessageResultBean {

    private int code;
    private String message;
    private List<MessageBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<MessageBean> getData() {
        return data;
    }
}
