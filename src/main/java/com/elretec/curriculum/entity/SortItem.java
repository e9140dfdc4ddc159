/*
 * A selectable filter entry with id, name and a checked flag, exposed through the ISortBase
 * getters and serializable so it can be passed along with its state.
 */
package com.elretec.curriculum.entity;

import java.io.Serializable;

/**
 * 课程筛选中可选中的一项（单位、专业）：选中的显示在列表上方的筛选条中
 */
public abstract class SortItem implements ISortBase, Serializable {
	public String id;
	public String name;
	/**
	 * Starts false rather than null; it is null only if setChecked(null) is called.
	 */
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
