package com.elretec.curriculum.entity;

import java.io.Serializable;

/**
 * 课程筛选中的专业（筛选对话框里可选中，选中的显示在列表上方的筛选条中）
 */
public class EXPCurriculumSpecialty implements ISortBase, Serializable {
	public String id;
	public String name;
	public Boolean checked = false;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Boolean getChecked() {
		return checked;
	}

	@Override
	public void setChecked(Boolean check) {
		this.checked = check;
	}
}
