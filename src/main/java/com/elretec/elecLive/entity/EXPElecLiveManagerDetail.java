package com.elretec.elecLive.entity;

import core.po.IdEntity;

import java.util.Date;

public class EXPElecLiveManagerDetail extends IdEntity {

    public String title;//标题
    public Date liveTime;//直播时间
    public String streamUrlRTMP;//推流地址
    public String streamUrlHLS;//HLS拉流地址
    public String streamUrlFlv;//FLV拉流地址
    public String pushStreamUrl;//主播端推流地址
    public String status;//状态
    public int unReviewUserCount=0;//未审核人数
    public String orgOrUserName;//发布者名称或组织名
    /**
     * A Boolean object, so it may be null as well as true or false.
     */
    public Boolean hasPassword;//是否要密码
    public String liveCover;//直播封面url

    /**
     * Both counts default to 0 when not set.
     */
    public int members=0;//发布会总人数
    public int joinMember=0;//发布会已加入人数

    public String remoteCover;
}
