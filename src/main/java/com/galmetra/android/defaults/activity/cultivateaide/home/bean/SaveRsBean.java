package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

/**
 * isReport and isSign are strings, not booleans.
 */
public class SaveRsBean {
    public String classStdId;//学生班级id
    public String classId;//班级id
    public String examId;//考试考核id
    public String isReport;//是否上交报告
    public String isSign;//是否签到
}
