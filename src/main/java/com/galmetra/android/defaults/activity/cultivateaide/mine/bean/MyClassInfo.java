/*
 * Plain data for one class row; a roleType equal to "teacher" sets isTeacher when opened.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.bean;

/**
 * 我的班级实体类
 */

public class MyClassInfo {
    public String className;
    public String steTime;
    public String signUpNumber;
    public String classId;
    public String roleType;
}
