/*
 * Describes one user who can be chosen for a live session, flagged as manager or host.
 */
package com.elretec.elecLive.entity;

import core.po.IdEntity;

public class ElecLiveUserList extends IdEntity {

    public String imUserid;
    public String faceUrl;
    public String trueName;
    public Boolean managered;//是否被选为直播管理员 不为空则是
    public Boolean hosted;//是否被选为直播主播 不为空则是
    public String profile;
}
