/*
 * Holds one department node as returned by SkillService's department endpoints, with a getter and
 * setter for each field and a no-argument constructor. Nodes can nest through openSlmInfoList,
 * which holds further Department objects, so a list of them can form a tree.
 */
package com.galmetra.android.defaults.activity.skill.domain;

import java.util.List;

public class Department {

	private String id;
	private String code;
	private String name;
	private String parentId;
	private String backupAttribute1;
	/**
	 * Depth is kept as a String rather than a number, so callers that compare levels must parse
	 * it.
	 */
	private String depth;
	private String path;
	/**
	 * Child nodes of the same type; null until set.
	 */
	private List<Department> openSlmInfoList;
	public Department() {
		super();
	}

	public String getBackupAttribute1() {
		return backupAttribute1;
	}

	public String getCode() {
		return code;
	}

	public String getDepth() {
		return depth;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Department> getOpenSlmInfoList() {
		return openSlmInfoList;
	}

	public String getParentId() {
		return parentId;
	}

	public String getPath() {
		return path;
	}

	public void setBackupAttribute1(String backupAttribute1) {
		this.backupAttribute1 = backupAttribute1;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDepth(String depth) {
		this.depth = depth;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpenSlmInfoList(List<Department> openSlmInfoList) {
		this.openSlmInfoList = openSlmInfoList;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
