/*
 * Holds only a course record id, stored as a string with no checks; CourseChapterRecordBean wraps
 * it together with a chapter record.
 */
package com.dormenex.lib.entity.course;

public class CourseRecordBean {

    private String courseRecordId;

    public String getCourseRecordId() {
        return courseRecordId;
    }

    public void setCourseRecordId(String courseRecordId) {
        this.courseRecordId = courseRecordId;
    }

    @Override
    public String toString() {
        return "CourseRecordBean{" +
                "courseRecordId='" + courseRecordId + '\'' +
                '}';
    }
}
