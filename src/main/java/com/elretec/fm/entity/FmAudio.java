/*
 * An FM audio record with play data, favorite state, and its album's name and id. Its natural
 * order is by play count, so sorting a list puts the least played first.
 */
package com.elretec.fm.entity;

import core.po.IdEntity;

/**
 * FM音频
 */
public class FmAudio extends IdEntity implements Comparable<FmAudio> {


    public long dataId;

    public String audioName;

    public String logoId;    // logo ID

    public String logoUrl;// 图片地址

    public String description;//简介

    public Long albumId;//专辑id

    public Long duration;//时长

    public String playUrl;

    public int playAmount;//播放数量

    public Boolean visible;

    public Boolean favorited;//是否收藏

    public java.util.Date addTime;

    public static final int TYE_FMAUDIO = -9999999;


    //fmSpecial
    public String fmSpecialName;
    public String fmSpecial_id;


    @Override
    public int compareTo(FmAudio another) {
        // Returns only -1, 0 or 1, taken from the sign of the play-count difference; e.g. 5
        // against 3 gives 2 > 0, so 1.
        if (this.playAmount - another.playAmount > 0) {

            return 1;
        } else if (this.playAmount - another.playAmount == 0) {

            return 0;
        } else {

            return -1;
        }
    }
}
