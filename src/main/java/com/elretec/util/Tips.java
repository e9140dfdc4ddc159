/*
 * Holds shared UI strings: an exit confirmation prompt plus cancel and confirm labels.
 */
package com.elretec.util;

public class Tips {
	/**
	 * 按钮以及其他值
	 */
	public static String prompt_exit = "确定退出应用吗？";
	public static CharSequence cancel = "取消";
	public static CharSequence ok = "确定";

}
