/*
 * Public-field holder for one course of a class; every field is a string except courseIsOnline,
 * which is an int.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class CultivateClassInfo {

    public String classCourseId;

    public String courseScore;

    public String createUserName;

    public String hours;
    // 完成状态
    public String courseStatus;

    public String teacher;

    public String classCourseName;


    public String classId;

    public int courseIsOnline;
}
