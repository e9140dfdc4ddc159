/*
 * Holds the result of a mobile course sync as three separate lists of ElsCourseInfo: courses to
 * add, to delete and to update. Each list is null until its setter runs, and each getter returns
 * the stored list itself.
 */
package com.galmetra.android.defaults.activity.els.domain;

import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;

import java.util.List;

public class ElsMobileCourseSyncResult {

	private List<ElsCourseInfo> addList;
	
	private List<ElsCourseInfo> deleteList;
	
	private List<ElsCourseInfo> updateList;

	public List<ElsCourseInfo> getAddList() {
		return addList;
	}

	public List<ElsCourseInfo> getDeleteList() {
		return deleteList;
	}

	public List<ElsCourseInfo> getUpdateList() {
		return updateList;
	}

	public void setAddList(List<ElsCourseInfo> addList) {
		this.addList = addList;
	}

	public void setDeleteList(List<ElsCourseInfo> deleteList) {
		this.deleteList = deleteList;
	}

	public void setUpdateList(List<ElsCourseInfo> updateList) {
		this.updateList = updateList;
	}
	
}
