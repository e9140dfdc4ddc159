/*
 * Holds the combined search response as four separately typed lists, one for each category the
 * combined search endpoint returns in a single response. Setters store the given list directly and
 * getters return it without copying. Any list is null if never set, so readers must check before
 * iterating.
 */
package com.galmetra.android.defaults.activity.search.domain;

import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

import java.util.List;

public class SearchResult {

	private List<Knowledge> knowledgeList;
	private List<ElsCourseInfo> courseInfoList;
	private List<TimeMicroCourse> microCourseInfoList;
	private List<CourseSubjectInfo> subjectList;
	
	public List<CourseSubjectInfo> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<CourseSubjectInfo> subjectList) {
		this.subjectList = subjectList;
	}

	public List<ElsCourseInfo> getCourseInfoList() {
		return courseInfoList;
	}

	public void setCourseInfoList(List<ElsCourseInfo> courseInfoList) {
		this.courseInfoList = courseInfoList;
	}

	public List<TimeMicroCourse> getMicroCourseInfoList() {
		return microCourseInfoList;
	}

	public void setMicroCourseInfoList(List<TimeMicroCourse> microCourseInfoList) {
		this.microCourseInfoList = microCourseInfoList;
	}

	public List<Knowledge> getKnowledgeList() {
		return knowledgeList;
	}

	public void setKnowledgeList(List<Knowledge> knowledgeList) {
		this.knowledgeList = knowledgeList;
	}

}
