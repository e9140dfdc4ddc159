/*
 * Serializable record of a live session question or answer. type defaults to "answer", and the
 * question field can hold the question an answer replies to, so records can nest. getFormatePhotos
 * maps attachments to display paths.
 */
package com.elretec.elecLive.entity;

import core.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主播回复用户的问题的回复
 */
public class ElecLiveQuestion implements Serializable {


    /**
     * Same type as the enclosing record, so serializing an answer also serializes the nested
     * question.
     */
    public ElecLiveQuestion question;
    public Date addTime;
    public String id;
    public String eleclive_id;
    public String elecliveTitle;
    public String content;

    public String userName;
    public String userFaceUrl;

    public String user_id;

    public String elecQuestion_id;

    public String type = "answer";
    public List<ElecLiveAccessory> photos = new ArrayList<>();

    public Boolean canDelete;

    /**
     * 规范化图片 > 1 直接用 > 2 没有高清用压缩版
     */
    public List<String> getFormatePhotos() {
        // One entry per accessory, in order: highthumbnail when non-empty, else thumbnail; null
        // photos yields an empty list.
        List<String> list = new ArrayList<>();
        if (photos != null) {
            for (ElecLiveAccessory accessory : photos) {
                if (!CommonUtil.isNullOrEmpty(accessory.highthumbnail)) {
                    list.add(accessory.highthumbnail);
                } else {
                    list.add(accessory.thumbnail);
                }
            }
        }
        return list;
    }
}
