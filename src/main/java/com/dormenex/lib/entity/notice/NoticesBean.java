/*
 * Wraps a page of notices with the total count, read from the server's JSON.
 */
package com.dormenex.lib.entity.notice;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of notices.
 */
public class NoticesBean {

    /**
     * Gson fills this field from the JSON key records.
     */
    @SerializedName("records")
    private List<NoticeBean> noticeList;
    private int total;

    /**
     * Never returns null: a missing list becomes an empty one, and later calls keep returning it.
     */
    public List<NoticeBean> getNoticeList() {
        if (noticeList == null) {
            noticeList = new ArrayList<>();
        }
        return noticeList;
    }

    public void setNoticeList(List<NoticeBean> noticeList) {
        this.noticeList = noticeList;
    }

    public int getTotal() {
        return total;
    }
}
