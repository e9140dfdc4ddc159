/*
 * Live user data: a user id and a head, both plain strings with getters and setters.
 */
package com.galmetra.android.defaults.activity.live.domain;

/**
 * 直播用户：用户id和头像（以 openPelvaDorUser 提交）
 */
public class PelvaDorUser {

    private String userId;

    private String head;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
