package com.dormenex.lib.entity.subject;

import java.io.Serializable;

/**
 * A subject (course system) shown in the home banner: a web page when url is set, otherwise a
 * list of its courses.
 */
public class SubjectBean implements Serializable {

    private String id;
    private String title;
    private String desc;
    private String picUrl;
    private String url;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
