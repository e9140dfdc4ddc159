package com.elretec.fm.entity;

import core.po.IdEntity;

/**
 * FM专辑详情
 */
public class ExpFmSpecialDetail extends IdEntity {

    public String specialName;//专辑名称

    public String logoId;    // logo ID

    public String logoUrl;// 图片地址

    public Boolean stick;//置顶

    public String description;//专辑简介

    public int audioCount;//音频数量

    public int playAmount;//播放数量

    public Boolean visible;

    /**
     * Boxed like the other flags, so it can be null; check before unboxing.
     */
    public Boolean favorited;//是否收藏
}
