/*
 * Holds the share request that Gson parses from the page's JSON; the keys title, descr, webpageUrl
 * and thumbImageUrl match the field names, and any key the page leaves out stays null.
 */
package com.galmetra.android.defaults.activity.share.domain;

public class ShareParam {
    private String title; // 标题
    private String descr; // 描述
    private String webpageUrl; // 跳转地址
    private String thumbImageUrl; // 缩略图地址

    public String getDescr() {
        return descr;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }


    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
