package com.galmetra.android.defaults.activity.home.domain;

import java.util.List;

/**
 * ClassName: ToDoTaskInfo <br>
 * @Description 待办任务信息
 *
 */
public class ToDoTaskInfo {

	private List<StudyTask> openCommon;

	/**
	 * A nullable Integer that is set separately and not derived from openCommon's size.
	 */
	private Integer unDoneCount;
		
	public List<StudyTask> getOpenCommon() {
		return openCommon;
	}

	public Integer getUnDoneCount() {
		return unDoneCount;
	}

	public void setOpenCommon(List<StudyTask> openCommon) {
		this.openCommon = openCommon;
	}

	public void setUnDoneCount(Integer unDoneCount) {
		this.unDoneCount = unDoneCount;
	}

}
