/*
 * Category node with an id, name, parent id, display order and a list of child categories of the
 * same type, so one object can hold a whole category tree and pass it between components through
 * Java serialization. Every field starts as null or false and changes only through its setter.
 */
package com.galmetra.android.defaults.activity.els.constants;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable needs every reachable field to be serializable too, so childCategories must hold a
 * serializable List such as ArrayList. With no explicit serialVersionUID, adding or removing a
 * field changes the computed id, and previously stored serialized forms can then no longer be
 * read.
 */
public class ElsCategory implements Serializable {
	protected String categoryId;
	protected String categoryName;
	protected String comments;
	protected String parentId;
	protected Double showOrder;
	protected Integer objectCount;
	protected String idPath;
	private String backupAttribute1;
	private String backupAttribute2;
	private String backupAttribute3;
	/* 所属ID为空则表示系统分类，不为空则为私有分类 */
	protected String sourceCategoryId;
	protected List<ElsCategory> childCategories;
	/**
	 * Primitive boolean, so unlike the boxed fields it reads false rather than null before any
	 * setter runs.
	 */
	protected boolean clicked;
	protected String openScope;
	protected String advId;

	public String getAdvId() {
		return advId;
	}

	public String getBackupAttribute1() {
		return backupAttribute1;
	}

	public String getBackupAttribute2() {
		return backupAttribute2;
	}

	public String getBackupAttribute3() {
		return backupAttribute3;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes children changes this
	 * category. The value is null when no children were set, which a recursive walk must check at
	 * each level.
	 */
	public List<ElsCategory> getChildCategories() {
		return childCategories;
	}

	public String getComments() {
		return comments;
	}

	public String getIdPath() {
		return idPath;
	}

	public Integer getObjectCount() {
		return objectCount;
	}

	public String getOpenScope() {
		return openScope;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * Boxed Double, null when unset; Double.compare or any other unboxing of a null order throws
	 * NullPointerException.
	 */
	public Double getShowOrder() {
		return showOrder;
	}

	public String getSourceCategoryId() {
		return sourceCategoryId;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public void setBackupAttribute1(String backupAttribute1) {
		this.backupAttribute1 = backupAttribute1;
	}

	public void setBackupAttribute2(String backupAttribute2) {
		this.backupAttribute2 = backupAttribute2;
	}

	public void setBackupAttribute3(String backupAttribute3) {
		this.backupAttribute3 = backupAttribute3;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setChildCategories(List<ElsCategory> childCategories) {
		this.childCategories = childCategories;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}

	public void setObjectCount(Integer objectCount) {
		this.objectCount = objectCount;
	}

	public void setOpenScope(String openScope) {
		this.openScope = openScope;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setShowOrder(Double showOrder) {
		this.showOrder = showOrder;
	}

	public void setSourceCategoryId(String sourceCategoryId) {
		this.sourceCategoryId = sourceCategoryId;
	}

}
