/*
 * Holds one notification message as six String properties with plain accessors. Because it is
 * Serializable, it can be written into an Intent extra or a Bundle. MessageAdapter shows the title
 * and content and reads msgStatus to choose the icon.
 */
package com.galmetra.android.guard.exam.domain;

import java.io.Serializable;

/**
 * @PackageName: com.galmetra.android.guard.exam.domain
 * @describe: 通知消息的信息
 */
public class MessageBean implements Serializable {

    private String employeeId;
    private String msgContent;
    private String msgCreateTime;
    private String msgId;
    /**
     * MessageAdapter compares this with the literal "2"; any other value, including null, gets the
     * other icon.
     */
    private String msgStatus;
    private String msgTitle;

    public String getEmployeeId() {
        return employeeId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgCreateTime() {
        return msgCreateTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgCreateTime(String msgCreateTime) {
        this.msgCreateTime = msgCreateTime;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Stored as given, so a status of 2 must arrive as the string "2" to count.
     */
    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }
}
