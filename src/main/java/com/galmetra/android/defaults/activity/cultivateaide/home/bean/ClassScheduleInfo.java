/*
 * Public-field holder for one cstableDate, split into morning, afternoon and evening slots, each
 * with a time, course id, course name, teacher name and tech…Com string. Only the morning and
 * evening slots have a teacher id field.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class ClassScheduleInfo {
    // 下午授课老师姓名
    public String cstablePmTechName;
    // 上午授课老师
    public String cstableAmTech;
    // 下午授课时间
    public String cstablePmTime;
    // 晚间授课老师
    public String cstableEvenTech;
    // 上午授课课程Id
    public String cstableAmCourse;

    public String techEvenCom;

    public String cstableAmCourseName;

    public String cstableEvenCourseName;

    // 午后授课课程Id
    public String cstablePmCourse;
    // 上午授课老师姓名
    public String cstableAmTechName;
    // 晚间授课课程Id
    public String cstableEvenCourse;

    public String techAmCom;

    /**
     * Unlike the other slots' TechName fields, this name carries an extra m, so code that reads
     * the evening teacher name must use this exact spelling.
     */
    public String cstableEvenmTechName;

    // 晚间授课时间
    public String cstableEvenTime;

    public String techPmCom;
    // 上午授课时间
    public String cstableAmTime;
    // 课程日期

    public String cstableDate;


    public String cstablePmCourseName;
}
