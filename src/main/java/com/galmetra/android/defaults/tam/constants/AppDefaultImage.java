/*
 * Holds two fixed image resource IDs used as default images for project covers and user photos.
 */
package com.galmetra.android.defaults.tam.constants;

public class AppDefaultImage {
	/**
	 * 项目封面默认图片
	 */
	public static final int GRAPHCOVERDEFAULTIMG = 2130838447;
	/**
	 * 用户默认头像
	 */
	public static final int USERPHOTODEFAULTIMG = 2130839713;

}
