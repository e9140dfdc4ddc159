package com.elretec.elecLive.entity;

public class ApplyJoinLive {

    public String id;//审核id
    public String elecLive_id;//直播id
    public String elecLiveTitle;
    public String applyuserName;//申请人用户名
    public String applyuserFaceUrl;//申请人头像
    public String applyuser_id;
    public String applyuserOrg;//申请人组织名称
    public String info;//直播申请描述
    public String addTime;//申请提交时间
    public String livePass;//直播密码
    /**
     * Defaults to 0 (pending) until set. Only 0, 1 and -1 are listed.
     */
    public int reviewStatus=0;//审核状态 0待审核 1通过  -1驳回
}
