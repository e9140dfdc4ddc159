/*
 * Public-field holder for one class plan: class id and name, class and sign-up start and end
 * times, steTime, signUpNumber and an int signStatus.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class PlanInfo {
    // 班级id
    public String classId;
    // 签到方式
    public int signStatus;

    public String steTime;
    // 班级开始时间
    public String classStartTime;
    // 班级名称
    public String className;
    // 班级结束时间
    public String classEndTime;
    // 班级报名结束时间
    public String classSignupEtime;

    public String signUpNumber;
    // 班级报名开始时间
    public String classSignupStime;
}
