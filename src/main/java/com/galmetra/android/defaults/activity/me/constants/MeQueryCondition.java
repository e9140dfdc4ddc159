/*
 * Query filter sent with the study course list request: a course status and a terminal value, each
 * a plain string with getter and setter.
 */
package com.galmetra.android.defaults.activity.me.constants;

/**
 * 我的学习查询条件
 *
 */
public class MeQueryCondition {

    private String  courseStatus;

    //终端属性
    private String terminal;
    
	public String getCourseStatus() {
		return courseStatus;
	}
	public String getTerminal() {
		return terminal;
	}
	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	
}
