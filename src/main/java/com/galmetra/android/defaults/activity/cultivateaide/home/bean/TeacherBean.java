/*
 * Public-field holder for a teacher's name, id, amount and class id, all as strings.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class TeacherBean {
    public String name;
    public String id;
    public String amount;
    //老师对应的班级id
    public String classid;
}
