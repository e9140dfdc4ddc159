/*
 * Public-field holder for one notice entry: its id, title, creator names and creation time.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class NoticeInfo {
    // 公告发布人
    public String userName;

    public String noticeId;

    public String noticeCreateUserName;

    public String noticeCreateTime;

    public String noticeTitle;
}
