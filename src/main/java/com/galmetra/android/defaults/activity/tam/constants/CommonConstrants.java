package com.galmetra.android.defaults.activity.tam.constants;

/**
 * @ClassName: CommonConstrants 
 * @Description: 公用常量libs
 */
public class CommonConstrants {
	
	/**
	 * 请求参数 url
	 */
	public static final String URL = "url";
	
	/**
	 * 请求参数 item
	 */
	public static final String POSITION = "position";
	
	/**
	 * 参数 file://
	 */
	public static final String FILE = "file://";
	
	/**
	 * 参数 删除图片
	 */
	public static final String DELETE_IMAGE = "delete_image";
	
	/**
	 * 参数 保存图片
	 */
	public static final String SAVE_IMG = "save_img";
	
}
