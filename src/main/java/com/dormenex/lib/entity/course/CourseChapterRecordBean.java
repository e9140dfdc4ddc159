/*
 * Pairs a CourseRecordBean with a ChapterRecordBean, which Gson reads from the keys courseRecordVo
 * and chapterRecordVo.
 */
package com.dormenex.lib.entity.course;

import com.google.gson.annotations.SerializedName;

public class CourseChapterRecordBean {

    @SerializedName("courseRecordVo")
    private CourseRecordBean courseRecord;
    @SerializedName("chapterRecordVo")
    private ChapterRecordBean chapterRecord;

    /**
     * Either record is null when its key is absent, because neither getter creates a default the
     * way the list getters in this package do.
     */
    public CourseRecordBean getCourseRecord() {
        return courseRecord;
    }

    public ChapterRecordBean getChapterRecord() {
        return chapterRecord;
    }

    public void setCourseRecord(CourseRecordBean courseRecord) {
        this.courseRecord = courseRecord;
    }

    public void setChapterRecord(ChapterRecordBean chapterRecord) {
        this.chapterRecord = chapterRecord;
    }

    @Override
    public String toString() {
        return "CourseChapterRecordBean{" +
                "courseRecord=" + courseRecord +
                ", chapterRecord=" + chapterRecord +
                '}';
    }
}
