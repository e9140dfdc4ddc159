/*
 * Constants for the home and profile screens. They cover the network-reminder switch key with its
 * "TRUE" and "FALSE" string values, and request codes 10 to 16 for the album, camera, portrait,
 * profile and sign-in screens. They also hold string keys for returned results and for sign,
 * light-app and app-code data.
 */
package com.galmetra.android.defaults.activity.tam.constants;

/**
 * 首页常量类
 */
public class HomeConstant {
	
	/**
	 * 网络提醒开关key
	 */
	public static final String NETWORK_REMINDER_KEY = "NETWORK_REMINDER";
	
	/**
	 * 网络提醒开关值打开
	 */
	public static final String NETWORK_REMINDER_VALUE_TRUE = "TRUE";
	
	/**
	 * 网络提醒开关值关闭
	 */
	public static final String NETWORK_REMINDER_VALUE_FALSE = "FALSE";
	
	/**
	 * 我的界面点击管理后前往的申请管理页面
	 */
	public static final Integer APP_SQUARE_ORDER = 100;
	
	/**
	 * 应用平台代码
	 */
	public static final String PLATFORM_ANDROID = "ANDROID";
	
	/**
	 * 跳转到系统相册
	 */
	public static final int OPEN_SYSTEM_ALBUM = 10;
	/**
	 * 跳转到系统相机
	 */
	public static final int OPEN_CAMERA = 11;
	/**
	 * 修改头像的请过界面的返回标识
	 */
	public static final int MODIFY_PORTRAIT_FINISH = 12;
	/**
	 * 修改资料的请过界面的返回标识
	 */
	public static final int MODIFY_INFORMATION_FINISH = 13;
	/**
	 * 跳过资料完善页面
	 */
	public static final int SKIP_INFORMATION = 14;
	/**
	 * 跳转到签到详情
	 */
	public static final int SKIP_SIGN_DETAILS = 15;
	/**
	 * 预览头像
	 */
	public static final int SKIP_PRIVIEW_IMAGE = 16;
	/**
	 * 修改头像
	 */
	public static final String MODIFY_PORTRAIT = "MODIFY_PORTRAIT";
	/**
	 * 系统相册返回的参数
	 */
	public static final String RETURN_SYSTEM_ALBUM = "SYSTEM_ALBUM";
	/**
	 * 拍照的返回参数
	 */
	public static final String RETURN_CAMERA = "CAMERA";
	/**
	 * 返回类型
	 */
	public static final String RETURN_TYPE = "RETURN_TYPE";

	
	/**
	 * SIGN_ORDER and the upper-case keys below each hold a value equal to their constant name, so
	 * a key found in stored or passed data reads exactly like the constant.
	 */
	public static final String SIGN_ORDER = "SIGN_ORDER";
	
	public static final String SIGN_COUNT = "SIGN_COUNT";
	
	public static final String QSM_URL = "QSM_URL";
	
	/**
	 * LIGHT_APPID and LIGHT_URL are separate keys, so an app id and its URL are stored and read
	 * independently.
	 */
	public static final String LIGHT_APPID = "LIGHT_APPID";
	
	public static final String LIGHT_URL = "LIGHT_URL";
	
	public static final String APP_CODE_SET = "APP_CODE_SET";
}
