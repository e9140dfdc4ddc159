/*
 * Public-field holder for one exam record with its class, related id, creator and start and end
 * times, all as strings.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class EmsBean {
    public String examId;//考试考核ID
    public String relId;//关联楼层ID
    public String examName;//考试考核名称
    public String createUser;
    public String createTime;
    public String classId;//班级ID
    public String startTime;//开始时间
    public String endTime;//结束时间
}
