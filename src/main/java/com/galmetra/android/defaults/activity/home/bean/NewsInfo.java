/*
 * Holds news data for the home page with getters only. Nothing in this class assigns the fields.
 */
package com.galmetra.android.defaults.activity.home.bean;

/**
 * ClassName: NewsInfo <br>
 * @Description 新闻信息（首页最新资讯、直播列表项）
 *
 */
public class NewsInfo {
	private String id;
	private String title;
	/** 副标题 */
	private String viceTitle;
	private String newsImage;
	private String detailUrl;
	private String publishDate;
	/**
	 * Reads 0 when unset.
	 */
	private int newsType;
	/** 1 to 4 pick the label shown beside the title */
	private int childType;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getViceTitle() {
		return viceTitle;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public int getNewsType() {
		return newsType;
	}

	public int getChildType() {
		return childType;
	}
}
