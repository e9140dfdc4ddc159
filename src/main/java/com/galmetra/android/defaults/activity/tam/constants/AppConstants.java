/*
 * Shared string names and keys: the object name given to H5 pages, the default app id, broadcast
 * names, and keys for image path lists and user data.
 */
package com.galmetra.android.defaults.activity.tam.constants;

public class AppConstants {

	/**
	 * JS交户时提供给H5的Object名称
	 */
	public static final String jsObjectName = "mobile_android";
	
	/**
	 * 	默认的appId
	 */
	public static final String DEFAULT_APPID = "CloudStudy";
	
	/**
	 * 腾爱空间和微博
	 */
	public static final String ROADBED = "tbc";
	/**
	 * Holds the same string as WbConstrants.WB, so either constant matches the other wherever the
	 * value is compared.
	 */
	public static final String WB = "wb";
	
	/**
	 * 注销广播
	 */
    public static final String BROADCAST_LOGOUT = "broadcast_logout";
    
    /**
     * 刷新微课程列表 -- 修改密码不提示低版本信息
     */
    public static final String BROADCAST_NO_TIPS = "broadcast_no_tips";
    
    /**
     * 存储拍照照片的路径数组
     */
    public static final String CAMERA_IMG_PATH_LIST = "camera_img_path_list";
    
    /**
     * 存储相册照片的路径数组
     */
    public static final String PHOTO_IMG_PATH_LIST = "photo_img_path_list";
    
    /**
     * 存储活动九宫格照片的路径数组
     */
    public static final String GRDI_IMG_PATH_LIST = "grid_img_path_list";
    
    /**
	 * 用户ID
	 */
	public static final String USERID = "userId";
	
	/**
	 * CHECKED_ID is camel case like USERID, while MODEL_LINK below uses an underscore, and key
	 * lookups match only the exact spelling.
	 */
	public static final String CHECKED_ID = "checkedId";
	
	public static final String MODEL_LINK = "model_link";
}
