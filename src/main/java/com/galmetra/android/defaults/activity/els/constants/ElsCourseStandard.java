/*
 * String codes for course standards, each equal to its own field name, so a stored value can be
 * matched with equals or a switch on strings.
 */
package com.galmetra.android.defaults.activity.els.constants;

/**
 * Has an implicit public constructor, though nothing in the class needs an instance.
 */
public class ElsCourseStandard {

	/**
	 * 课程标准-SCORM1.2
	 */
	public static final String SCORM12 = "SCORM12";
	
	/**
	 * 课程标准-SCORM1.4
	 */
	public static final String SCORM14 = "SCORM14";
	
	/**
	 * 课程标准-微课程
	 */
	public static final String MICROCOURSE = "MICROCOURSE";
	
	/**
	 * 课程标准-快课
	 */
	public static final String KUAIKE = "KUAIKE";
	
	
	/**
	 * 课程标准-在线地址
	 */
	public static final String OLINEURL = "OLINEURL";
	
	/**
	 * 课程标准-在线文档
	 */
	public static final String ONLINEDOC = "ONLINEDOC";
	
	/**
	 * 课程标准-在线包
	 */
	public static final String ONLINEPACKAGE = "ONLINEPACKAGE";
	
	/**
	 * 课程标准-单屏
	 */
	public static final String ONESCREEN = "ONESCREEN";
	
	/**
	 * 课程标准-双屏
	 */
	public static final String TWOSCREEN = "TWOSCREEN";
	
	/**
	 * 课程标准-三屏
	 */
	public static final String THREESCREEN = "THREESCREEN";
	
	/**
	 * 课程标准-下载课程
	 */
	public static final String DOWNLOAD = "DOWNLOAD";
}
