package com.elretec.elecLive.entity;

import core.po.IdEntity;

import java.util.Date;

/**
 *
 *  普通用户端获取直播详情
 *
 */
public class ElecLiveUserDetail extends IdEntity {

    public String title;//标题
    public Date liveTime;//直播时间
    public String streamUrlRTMP;//主播推流地址
    public String streamUrlHLS;//HLS拉流地址
    public String streamUrlFlv;//FLV拉流地址
    public String liveCover;//直播封面url
    public String status;//状态
    public String orgOrUserName;//发布者名
    public Boolean manager;//不为空表示用户(true)为直播的管理员

    /**
     * Like manager, host is a Boolean object and may be null.
     */
    public Boolean host;//是否为直播主播

    public Boolean needPassword;//是否要密码

    /**
     * Both counts default to 0 when not set.
     */
    public int members=0;//发布会总人数
    public int joinMember=0;//发布会已加入人数

    public String remoteCover;
}
