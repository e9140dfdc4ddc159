/*
 * Bundles one ElsCourseInfo with a list of ElsScoInfo; both start null, and the getters return the
 * very references given to the setters, not copies.
 */
package com.galmetra.android.defaults.activity.els.domain;

import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;

import java.util.List;

public class ElsCourseAndScoInfo {
	private ElsCourseInfo mElsCourseInfo;
	private List<ElsScoInfo> mElsScoInfoList;

	public ElsCourseInfo getElsCourseInfo() {
		return mElsCourseInfo;
	}
	/**
	 * Changes a caller makes to the returned list show up in this object, and the result is null
	 * until setElsScoInfoList runs.
	 */
	public List<ElsScoInfo> getElsScoInfoList() {
		return mElsScoInfoList;
	}
	public void setElsCourseInfo(ElsCourseInfo mElsCourseInfo) {
		this.mElsCourseInfo = mElsCourseInfo;
	}
	public void setElsScoInfoList(List<ElsScoInfo> mElsScoInfoList) {
		this.mElsScoInfoList = mElsScoInfoList;
	}
}
