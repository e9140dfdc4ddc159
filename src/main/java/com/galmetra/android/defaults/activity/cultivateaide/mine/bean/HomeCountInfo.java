/*
 * Plain holder of the six counters that the mine fragment turns into text and writes into its
 * count fields.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.bean;

/**
 * 主页统计数量封装bean
 */

public class HomeCountInfo {
    public int trainingCount;            //进行中的培训
    public int trainCourseCount;         //进行中的培训课程
    public int myClassCount;             //我的班级总数
    public int myDiscussCount;           //我的讨论区数
    public int myQuestCount;             //我的调研数
    public int myInformCount;            //我的通知数
}
