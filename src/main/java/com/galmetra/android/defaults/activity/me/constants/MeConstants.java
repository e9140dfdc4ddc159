/*
 * Keys and codes for the personal info screens: int request codes to match activity results, and
 * string keys and values for intent extras.
 */
package com.galmetra.android.defaults.activity.me.constants;

/**
 * 我的页面的常量
 *
 */
public class MeConstants {

    /** = 个人信息修改 = */
    
    //个人信息的页面请求码
    public static final int meEditRequestCode  = 100;

    //启动编辑个人信息的Activity的请求码
    public static final int MAIN_TO_DETAIL_CODE = 150;

    //需要进行修改的动态：用户头像
    public static final String MODIFY_PORTRAIT = "MODIFY_PORTRAIT";
    
    //打开照像机/相册的请求码
    public static final int OPEN_CAMERA = 200;
    /**
     * The request codes here (100, 150, 200, 300) all differ, so an activity result can be traced
     * back to the screen that was started.
     */
    public static final int OPEN_SYSTEM_ALBUM = 300;
    /**
     * String tags naming the picture source, separate from the int request codes above.
     */
    public static final String RETURN_CAMERA = "CAMERA";
    public static final String RETURN_SYSTEM_ALBUM = "SYSTEM_ALBUM";
    /** 动态键 需修改的项目 */
    public static final String USER_INFO_TYPE = "USER_INFO_TYPE";

    /** 动态值 需修改的内容 */
    public static final String USER_INFO_VALUE = "USER_INFO_VALUE";

    /** 获取图片 类型的intent*/
    public static final String RETURN_TYPE = "RETURN_TYPE";

    //剪切图片的大小
    public static final int CROP_IMG = 500;


    /** 存放修改头像的path */
    public static final String PHOTO_PATH = "PHOTO_PATH";

    // FunctionWeb 功能的标识符
    public static final String FUNCTION_CODE = "function_code";

    // FunctionWeb 的标题
    public static final String FUNCTION_WEB_TITLE = "function_title";

    /** 帮助的url标识符*/
    public static final String HELP_URL = "help_url";

}
