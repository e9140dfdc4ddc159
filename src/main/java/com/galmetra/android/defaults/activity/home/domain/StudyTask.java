/*
 * Today's task item for the home page with getters only. Nothing here assigns the fields, so unset
 * strings read null.
 */
package com.galmetra.android.defaults.activity.home.domain;

/**
 * ClassName: StudyTask <br>
 * @Description 今日任务（首页待办任务列表项）
 *
 */
public class StudyTask {
	private String id;
	/** one of TodayTaskType */
	private String type;
	private String title;
	private String coverUrl;
	private String desc;
	/** one of StudyTaskState */
	private String state;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getDesc() {
		return desc;
	}

	public String getState() {
		return state;
	}
}
