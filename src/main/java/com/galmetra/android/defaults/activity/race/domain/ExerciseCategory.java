/*
 * Describes one node of a category tree for an exercise, with identity, parent link, level,
 * display order, audit fields and several attached lists. Children are held as a nested list of
 * the same type, so a whole tree is built by setting childCategoryList on each node. The parent
 * side is kept only as the parentId and parentName strings, with no object link back up. Every
 * accessor just reads or replaces a field.
 */
package com.galmetra.android.defaults.activity.race.domain;

import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.activity.search.domain.Knowledge;

import java.util.List;
import java.util.Map;

public class ExerciseCategory {

	private String exerciseId;

	private String categoryId;

	private String idPath;

	private String parentId;

	/**
	 * Primitive int, so categoryLevel and showOrder read 0 when never set, and that can't be told
	 * apart from a real 0.
	 */
	private int categoryLevel;

	private String parentName;

	private String categoryName;

	private int showOrder;

	/**
	 * The time and version fields are boxed Long and stay null until set, unlike the int fields
	 * above.
	 */
	private Long optTime;

	private String corpCode;

	private String createBy;

	private Long createTime;

	private String lastModifyBy;

	private Long lastModifyTime;

	/**
	 * The knowledge, course, micro-course and subject lists are stored by reference with no copy
	 * or null check. courseList and microCourseList share the MyCourseStudy element type, so only
	 * the field used tells them apart.
	 */
	private List<Knowledge> knowledgeList;

	private List<MyCourseStudy> courseList;

	/**
	 * Each child is itself an ExerciseCategory with its own childCategoryList, so walking the tree
	 * means recursing into this list. A node whose list is null or empty has no children here.
	 */
	private List<ExerciseCategory> childCategoryList;

	/**
	 * Values are typed Object, so readers must cast each entry to the type its writer put in.
	 */
	private Map<String, Object> extMap;

	private Long version;

	private List<MyCourseStudy> microCourseList;

	private List<CourseSubjectInfo> subjectList;

	public String getCategoryId() {
		return categoryId;
	}

	public int getCategoryLevel() {
		return categoryLevel;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public List<ExerciseCategory> getChildCategoryList() {
		return childCategoryList;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public List<MyCourseStudy> getCourseList() {
		return courseList;
	}

	public String getCreateBy() {
		return createBy;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public String getExerciseId() {
		return exerciseId;
	}

	public Map<String, Object> getExtMap() {
		return extMap;
	}

	public String getIdPath() {
		return idPath;
	}

	public List<Knowledge> getKnowledgeList() {
		return knowledgeList;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public List<MyCourseStudy> getMicroCourseList() {
		return microCourseList;
	}

	public Long getOptTime() {
		return optTime;
	}

	public String getParentId() {
		return parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public int getShowOrder() {
		return showOrder;
	}

	public List<CourseSubjectInfo> getSubjectList() {
		return subjectList;
	}

	public Long getVersion() {
		return version;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryLevel(int categoryLevel) {
		this.categoryLevel = categoryLevel;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setChildCategoryList(List<ExerciseCategory> childCategoryList) {
		this.childCategoryList = childCategoryList;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public void setCourseList(List<MyCourseStudy> courseList) {
		this.courseList = courseList;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}

	public void setExtMap(Map<String, Object> extMap) {
		this.extMap = extMap;
	}

	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}

	public void setKnowledgeList(List<Knowledge> knowledgeList) {
		this.knowledgeList = knowledgeList;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setMicroCourseList(List<MyCourseStudy> microCourseList) {
		this.microCourseList = microCourseList;
	}

	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}

	public void setSubjectList(List<CourseSubjectInfo> subjectList) {
		this.subjectList = subjectList;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

}
