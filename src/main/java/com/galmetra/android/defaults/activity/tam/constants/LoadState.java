package com.galmetra.android.defaults.activity.tam.constants;

/**
 * @ClassName: LoadState 
 * @Description:加载的状态
 */
public class LoadState {
	
	/**
	 * 开始加载
	 */
	public static final int START_LOAD = 0;
	
	/**
	 * 加载成功
	 */
	public static final int LOAD_SUCCEED = 2;
	
	/**
	 * 加载失败
	 */
	public static final int LOAD_FAILURE = 1;
	
}
