/*
 * Stand-in for the chat kit part under com.hx.huanxin (the Easemob demo's storage and models,
 * which no registry serves):  a friend or group invitation.
 */
package com.hx.huanxin.domain;

public class InviteMessage {
    private String from;
    private long time;
    private String reason;
    private String groupId;
    private String groupName;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
