/*
 * Names the value type a selection wheel works with, either String or int.
 */
package com.galmetra.android.defaults.activity.tam.constants;

public class ChooseWheelType {

	/**
	 * String类型
	 */
	public static final String STRING = "String";
	/**
	 * int类型
	 */
	public static final String INT = "int";

}
