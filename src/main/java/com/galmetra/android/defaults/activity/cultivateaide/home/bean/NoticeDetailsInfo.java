/*
 * Public-field holder for one notice's content, title, creator names, creation time and click
 * count, all as strings.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class NoticeDetailsInfo {
    public String noticeContent;
    public String userName;
    public String noticeCreateUserName;
    public String noticeTitle;

    public String noticeCreateTime;

    public String noticeClickCount;
}
