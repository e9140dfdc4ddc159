/*
 * Public-field holder for four string values about a class enrollment, with no behavior.
 */
package com.galmetra.android.defaults.activity.app.mapper;

public class ExamRs {
    public String classId;//班级编号
    public String classStdId;//班级学员关联编号
    public String isReport;//是否已完成问卷
    public String isSign;//是否已签到
}
