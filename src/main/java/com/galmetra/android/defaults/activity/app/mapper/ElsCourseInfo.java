/*
 * Holds one course record as a mutable, serializable bean made of private fields and public
 * getters and setters, with no other logic. Three constructors fill it in different ways. The
 * no-argument one leaves every field at its default, and the id-only one sets just the id. The
 * long one sets every field except selectCount, courseStatus, coverImgUrl and teacherList, which
 * only their setters can assign. No serialVersionUID is declared and the serial warning is
 * suppressed, so Java derives the version id from the class shape, and adding, removing or
 * retyping a field makes instances serialized earlier fail to deserialize.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import com.galmetra.android.defaults.activity.els.domain.TeacherListInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 课程信息表 实体类
 */
@SuppressWarnings("serial")
public class ElsCourseInfo implements Serializable {

	/**
	 * Like every object-typed field here, this starts as null and stays null unless the full
	 * constructor or its setter assigns it.
	 */
	private String pageType;
	/**
	 * This is the only field the single-argument constructor sets, so an object built that way
	 * carries an id and nothing else.
	 */
	private String id;
	private String categoryId;
	private String categoryName;
	private String courseCode;
	private String courseTitle;
	/**课程类型 */
	private String courseType;
	/**
	 * This is a boxed Double rather than a primitive, so a missing value is null rather than 0.0,
	 * and unboxing it in arithmetic throws a NullPointerException.
	 */
	private Double coursePeriod;
	/**在线时pc端观看地址    */
	private String accessUrl;
	/**课程语言  **/
	private String language;
	/**课程领会程度    */
	private Double score;
	/**默认选中分数   **/
	private Double defaultScore;
	/**最低学习时间   **/
	private Double minStudyTime;
	/**默认选中分数达到多少进行动作 **/
	private String stepToGetScore;
	/**是否为在线课程   **/
	private Boolean online;
	/**讲师姓名   冗余字段 **/
	private String teacher;
	/** 课程来源 **/
	private String courseSource;
	
	/**课程的平均分数   **/
	private Float avgPoint;
	/**课程评论的数量   **/
	private Integer commentCount;
	
	/**课程封面     **/
	private String coverPath;
	
	/**是否允许下载   **/
	private Boolean openDsc;
	
	/**课程标准    **/
	private String courseStandard;
	
	/**tagName       课程标签**/
	private String tagName;
	
	/** 培训目标   **/
	private String objectives;
	
	/** 课程大纲    **/
	private String outline;
	
	/**面向对象    **/
	private String orientObj;
	
	/**字典项    **/
	private String meaning;
	
	/**讲师简介**/
	private String teacherIntroduction;
	
	/**课程视频地址**/
	private String videoUrl;
	
	/**课程是否变更**/
	private Boolean courseChanged;
	
	/**课程修改类型**/
	private String courseModifyType;

	/**上一次更新时间**/
	private Long lastUploadTime;
	
	/**所有步骤   **/
	private String allSteps;

	/**课程最后一次修改时间**/
	private Long lastModifyTime;
	
	/**课程是否需要审批**/
	private Boolean needApproval;
	
	/**申请状态**/
	private String applyStatus;
	
	/**模板ID**/
	private String templateId;
	
	/**选课数量****/
	private int selectCount;
	
	/**课程状态****/
	private String courseStatus;
	
	/**封面图****/
	private String coverImgUrl;
	
	/**教师list**/
	private List<TeacherListInfo> teacherList;
	
	
	public String getAccessUrl() {
		return accessUrl;
	}

	public String getAllSteps() {
		return allSteps;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	/**
	 * The average is a Float while the scores above are Double, so comparing them needs an
	 * explicit conversion; the value may also be null.
	 */
	public Float getAvgPoint() {
		return avgPoint;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * This returns null, not 0, when no count was set, so a caller that adds to it must check for
	 * null first.
	 */
	public Integer getCommentCount() {
		return commentCount;
	}

	/**
	 * This returns a Boolean that may be null, so writing if (info.getCourseChanged()) throws a
	 * NullPointerException on an unset value; Boolean.TRUE.equals(...) treats null as false
	 * instead.
	 */
	public Boolean getCourseChanged() {
		return courseChanged;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public String getCourseModifyType() {
		return courseModifyType;
	}

	public Double getCoursePeriod() {
		return coursePeriod;
	}

	public String getCourseSource() {
		return courseSource;
	}

	public String getCourseStandard() {
		return courseStandard;
	}

	public String getCourseStatus() {
		return courseStatus;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public String getCourseType() {
		return courseType;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public Double getDefaultScore() {
		return defaultScore;
	}

	public String getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public Long getLastUploadTime() {
		return lastUploadTime;
	}

	public String getMeaning() {
		return meaning;
	}

	public Double getMinStudyTime() {
		return minStudyTime;
	}

	public Boolean getNeedApproval() {
		return needApproval;
	}

	public String getObjectives() {
		return objectives;
	}

	/**
	 * The same null rule applies here: an unset online flag is null, not false, and auto-unboxing
	 * it fails.
	 */
	public Boolean getOnline() {
		return online;
	}

	public Boolean getOpenDsc() {
		return openDsc;
	}

	public String getOrientObj() {
		return orientObj;
	}

	public String getOutline() {
		return outline;
	}

	public String getPageType() {
		return pageType;
	}

	public Double getScore() {
		return score;
	}

	/**
	 * This is the only getter returning a primitive, so it can never be null and reads 0 until
	 * setSelectCount is called, because no constructor assigns it.
	 */
	public int getSelectCount() {
		return selectCount;
	}

	public String getStepToGetScore() {
		return stepToGetScore;
	}

	public String getTagName() {
		return tagName;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getTeacherIntroduction() {
		return teacherIntroduction;
	}

	/**
	 * This returns the stored list itself, so changes the caller makes to it alter this object's
	 * state directly.
	 */
	public List<TeacherListInfo> getTeacherList() {
		return teacherList;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public void setAllSteps(String allSteps) {
		this.allSteps = allSteps;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public void setAvgPoint(Float avgPoint) {
		this.avgPoint = avgPoint;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public void setCourseChanged(Boolean courseChanged) {
		this.courseChanged = courseChanged;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public void setCourseModifyType(String courseModifyType) {
		this.courseModifyType = courseModifyType;
	}

	public void setCoursePeriod(Double coursePeriod) {
		this.coursePeriod = coursePeriod;
	}

	public void setCourseSource(String courseSource) {
		this.courseSource = courseSource;
	}

	public void setCourseStandard(String courseStandard) {
		this.courseStandard = courseStandard;
	}

	/**
	 * Neither the id-only nor the full constructor takes courseStatus, so this setter is the only
	 * way to give it a value.
	 */
	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	/**
	 * Like courseStatus, coverImgUrl is absent from every constructor and can only be filled here;
	 * coverPath is a separate field and is not copied into it.
	 */
	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setDefaultScore(Double defaultScore) {
		this.defaultScore = defaultScore;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setLastUploadTime(Long lastUploadTime) {
		this.lastUploadTime = lastUploadTime;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public void setMinStudyTime(Double minStudyTime) {
		this.minStudyTime = minStudyTime;
	}

	public void setNeedApproval(Boolean needApproval) {
		this.needApproval = needApproval;
	}

	public void setObjectives(String objectives) {
		this.objectives = objectives;
	}

	public void setOnline(Boolean online) {
		this.online = online;
	}

	public void setOpenDsc(Boolean openDsc) {
		this.openDsc = openDsc;
	}

	public void setOrientObj(String orientObj) {
		this.orientObj = orientObj;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	/**
	 * This setter is the only place selectCount changes; a value of 0 cannot be told apart from a
	 * count that was never set.
	 */
	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}

	public void setStepToGetScore(String stepToGetScore) {
		this.stepToGetScore = stepToGetScore;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public void setTeacherIntroduction(String teacherIntroduction) {
		this.teacherIntroduction = teacherIntroduction;
	}

	/**
	 * This stores the caller's list reference as is, so later edits to that list show through this
	 * object. Serializing the object also requires the list implementation and every
	 * TeacherListInfo in it to be serializable at run time.
	 */
	public void setTeacherList(List<TeacherListInfo> teacherList) {
		this.teacherList = teacherList;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public ElsCourseInfo(String id) {
	    
		// Every other field keeps its default, so getters on an object built this way return null,
		// or 0 for getSelectCount, until setters fill them.
		this.id = id;
	}
	
	/** full constructor */
	public ElsCourseInfo(String pageType,
			String id,
			String categoryId,
			String categoryName,
			String courseCode,
			String courseTitle,
			String courseType,
			Double coursePeriod,
			String accessUrl,
			String language,
			Double score,
			Double defaultScore,
			Double minStudyTime,
			String stepToGetScore,
			Boolean online,
			String teacher,
			String courseSource,
			Float avgPoint,
			Integer commentCount,
			String coverPath,
			Boolean openDsc,
			String courseStandard,
			String tagName,
			String objectives,
			String outline,
			String orientObj,
			String meaning,
			String teacherIntroduction,
			String videoUrl,
			Boolean courseChanged,
			String courseModifyType,
			Long lastUploadTime,
			String allSteps,	
			Long lastModifyTime,
			Boolean needApproval,
			String applyStatus,
			String templateId) {
		// This assigns each of the 37 parameters to the field of the same name, in declaration
		// order. Many neighbouring parameters share a type, for example categoryId, categoryName
		// and courseCode are all String, so swapping two arguments at a call site still compiles
		// and fills the wrong fields.
		this.pageType=pageType;
		this.id = id;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.courseCode = courseCode;
		this.courseTitle = courseTitle;
		this.courseType = courseType;
		this.coursePeriod = coursePeriod;
		this.accessUrl = accessUrl;
		this.language = language;
		this.score = score;
		this.defaultScore = defaultScore;
		this.minStudyTime = minStudyTime;
		this.stepToGetScore = stepToGetScore;
		this.online = online;
		this.teacher = teacher;
		this.courseSource = courseSource;
		this.avgPoint = avgPoint;
		this.commentCount = commentCount;
		this.coverPath = coverPath;
		this.openDsc = openDsc;
		this.courseStandard = courseStandard;
		this.tagName = tagName;
		this.objectives = objectives;
		this.outline = outline;
		this.orientObj = orientObj;
		this.meaning = meaning;
		this.teacherIntroduction = teacherIntroduction;
		this.videoUrl = videoUrl;
		this.courseChanged = courseChanged;
		this.courseModifyType = courseModifyType;
		this.lastUploadTime = lastUploadTime;
		this.allSteps = allSteps;
		this.lastModifyTime = lastModifyTime;
		this.needApproval = needApproval;
		this.applyStatus = applyStatus;
		// The assignments stop at templateId, so selectCount stays 0 and courseStatus, coverImgUrl
		// and teacherList stay null after this constructor. A field added to the class is likewise
		// left at its default unless an assignment is added here.
		this.templateId = templateId;
	}

	/**
	 * This leaves every field at its default, null for the object fields and 0 for selectCount, so
	 * the object must be filled through the setters before use.
	 */
	public ElsCourseInfo() {

	}

}
