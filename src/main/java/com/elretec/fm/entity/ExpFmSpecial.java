package com.elretec.fm.entity;

import core.po.IdEntity;

/**
 * FM专辑
 */
public class ExpFmSpecial extends IdEntity {

    public String specialName;//专辑名称

    public String logoId;    // logo ID

    public String logoUrl;// 图片地址

    public Boolean stick;//置顶

    public String description;//专辑简介

    public Long albumId;//专辑id

    public int audioCount;//音频数量

    public int playAmount;//播放数量

    /**
     * Boxed Boolean flags can be null, so unboxing them needs a null check first.
     */
    public Boolean visible;

    public Boolean recommend;//推荐


}
