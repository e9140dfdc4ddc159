package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

/**
 * Class details as received. All times and counts are strings, so they must be parsed before being
 * compared or sorted.
 */
public class ClassInfo {
    public String signUpAddr;

    public String classUseOrg;
    // 班级所属组织
    public String classDoOrgname;
    // 签到方式
    public int signStatus;
    // 签到时间
    public String sigTime;
    // 是否签到
    public int signUpFlag;
    // 班主任
    public String techName;
    // 学习次数
    public String studyCount;
    public String classDoOrg;
    // 招生组织
    public String classUseOrgname;
    // 班级id
    public String classId;
    // 班级开始时间
    public String classStartTime;
    // 班级名称
    public String className;
    // 班级结束时间
    public String classEndTime;
    // 班级报名结束时间
    public String classSignupEtime;
    // 班级地点
    public String classAddress;
    // 班级计划参加人数
    public String classPlanPcount;
    // 班级类型
    public String classType;
    // 班级简介
    public String classDesc;
    // 班级报名开始时间
    public String classSignupStime;
    // 签到开始时间
    public String stTime;
}
