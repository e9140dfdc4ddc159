package com.galmetra.android.defaults.activity.home.bean;

/**
 * ClassName: NewsInfoInput <br>
 * @Description 新闻数据类
 *
 */
public class NewsInfoInput {
	/**
	 * Public fields with no accessors; the ints default to 0 and newsName to null.
	 */
	public int pageNum;
	public int pageSize;
	public int newsType;
	public int childType;
	public String newsName;
}
