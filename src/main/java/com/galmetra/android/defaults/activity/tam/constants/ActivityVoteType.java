/*
 * String codes for the kinds of vote that can be launched: a true/false question, single choice
 * from three or four options, or multiple choice over five, six or seven items.
 */
package com.galmetra.android.defaults.activity.tam.constants;

public class ActivityVoteType {
	/**
	 * 判断
	 */
	public static final String TRUE_OR_FALSE = "TRUE_OR_FALSE";
	
	/**
	 * 单选3选1
	 */
	public static final String SINGLE_3_SELECT_1 = "SINGLE_3_SELECT_1";
	
	/**
	 * 单选4选1
	 */
	public static final String SINGLE_4_SELECT_1 = "SINGLE_4_SELECT_1";
	
	/**
	 * 多选5选5
	 */
	public static final String MULTIPLE_ITEMS_5 = "MULTIPLE_ITEMS_5";
	
	/**
	 * 多选6选6
	 */
	public static final String MULTIPLE_ITEMS_6 = "MULTIPLE_ITEMS_6";
	
	/**
	 * 多选7选7
	 */
	public static final String MULTIPLE_ITEMS_7 = "MULTIPLE_ITEMS_7";
	
}
