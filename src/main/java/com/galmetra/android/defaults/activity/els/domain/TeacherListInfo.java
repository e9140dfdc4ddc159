/*
 * Describes a teacher by id, name, introduction and face image URL, together with the
 * ElsCourseInfo entries linked to that teacher.
 */
package com.galmetra.android.defaults.activity.els.domain;

import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the courseInfoRels list and its ElsCourseInfo
 * elements are serializable too. No serialVersionUID is declared, so the runtime computes one from
 * the class shape, and changing fields can stop older serialized data from being read.
 */
public class TeacherListInfo implements Serializable  {

	private List<ElsCourseInfo> courseInfoRels;
	
	private String faceUrl;
	
	private String teacherId;
	
	private String teacherIntroduce;
	
	private String teacherName;

	public List<ElsCourseInfo> getCourseInfoRels() {
		return courseInfoRels;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getTeacherIntroduce() {
		return teacherIntroduce;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setCourseInfoRels(List<ElsCourseInfo> courseInfoRels) {
		this.courseInfoRels = courseInfoRels;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public void setTeacherIntroduce(String teacherIntroduce) {
		this.teacherIntroduce = teacherIntroduce;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	
}
