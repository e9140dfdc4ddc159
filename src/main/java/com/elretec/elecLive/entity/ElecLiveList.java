/*
 * Carries one entry of a live session list with creator, status, covers and password flag; member
 * counts default to 0 when unset.
 */
package com.elretec.elecLive.entity;

import core.po.IdEntity;

import java.util.Date;

public class ElecLiveList extends IdEntity  {

    public String createUserId;
    public String title;
    public String status;
    public Date liveTime;
    public String liveCover;
    public String remoteCover;
    public String orgOrUserName;
    public String createUserName;
    public String createUserFaceUrl;
    public Boolean needPassword;

    public int members=0;//发布会总人数
    public int joinMember=0;//发布会已加入人数
}
