/*
 * Stores one notice's id, text, author name, time and picture, all as Strings, with a getter and a
 * setter for each.
 */
package com.dormenex.lib.entity.notice;

import java.io.Serializable;

/**
 * A notice; it travels to the detail screen as an intent extra.
 */
public class NoticeBean implements Serializable {

    /**
     * Every field is a String, which is itself serializable, so default serialization covers the
     * whole bean.
     */
    private String id;
    private String title;
    private String nickName;
    private String content;
    /**
     * Kept as the server's text, since nothing here parses it as a date.
     */
    private String createTime;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
