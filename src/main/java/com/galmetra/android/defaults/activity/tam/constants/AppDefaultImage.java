package com.galmetra.android.defaults.activity.tam.constants;

import com.galmetra.android.defaults.R;

/** 
 * @ClassName: AppDefaultImage 
 * @Description: 默认图片常量类
 */
public class AppDefaultImage {
	
	/**
	 * 用户界面默认头像
	 */
	public static final int USERPHOTODEFAULTIMG = R.drawable.me_headpic_img;
	
	/**
	 * app内涉及到字典表-定图 所用封面地址为空或封面图片地址无效时
	 */
	public static final int GRAPHCOVERDEFAULTIMG = R.drawable.coursehome_dd_img;
	

}
