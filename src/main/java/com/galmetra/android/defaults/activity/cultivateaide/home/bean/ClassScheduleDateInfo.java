/*
 * Public-field holder for a day and month as strings, plus an isToday flag that defaults to false.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class ClassScheduleDateInfo {
    public String classDay;
    public String classMonth;
    public boolean isToday;
}
