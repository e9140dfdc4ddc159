package com.galmetra.android.defaults.activity.tam.constants;

/**
 * @ClassName: WbConstrants 
 * @Description: 腾爱空间常量类
 */
public class WbConstrants {
	
	/**
	 * 最大微博长度
	 */
	public static final int MAX_BLOG_CONTENT_LENGTH = 140;
	
	/**
	 * 腾爱空间和微博
	 */
	public static final String WB = "wb";
	
	/**
	 * 发布微博传递的删除图片值
	 */
	public static final String DELETE_IMAGE = "delete";
	
	/**
	 * 启动相机请求码
	 */
	public static final int CAMERA_REQUEST_CODE = 100;
	
	/**
	 * 打开图库请求码
	 */
	public static final int IMAGE_REQUEST_CODE = 200;
	
	/**
	 * 进入nineGridView标识项
	 */
	public static final int IMAGE_VIEW_CODE = 300;
	
	/**
	 * 填值所选择图片的URI
	 */
	public static final String IMAGE_URI = "image_uri";
	
	/**
	 * 填值所选择图片的URL
	 */
	public static final String IMAGE_URL = "image_url";
}
