package com.drarorel.android.cnkimobile.person.net;

/**
 * One article the user praised: its file id, title, type id and the time of the praise.
 */
public class PraiseInnerData {
	private String fileid;
	private String title;
	private String typeid;
	private String time;

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTime() {
		return time;
	}

	public void serTime(String time) {
		this.time = time;
	}
}
