package com.galmetra.android.defaults.activity.tam.constants;

/**
 * @ClassName: CommonConstants 
 * @Description: 实现各模块相交的常量libs
 **/
public class CommonConstants {
	
	/**
	 * 上一页面实现说明
	 */
	public static final String PREVIOUS_TYPE_NAME = "previous_type_name";

}
