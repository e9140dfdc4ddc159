/*
 * Bundles four records a player uses: the course's info and study record, and one SCO's info and
 * study record. Each field is set on its own through its setter, so any of them reads as null if
 * its setter was never called.
 */
package com.galmetra.android.defaults.activity.els.domain;

import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoStudyRecord;

public class ElsPlayerResult {

    /**
     * Fields keep an m prefix that the accessors drop, so getElsCourseInfo reads mElsCourseInfo
     * and setElsCourseInfo writes it.
     */
    private ElsCourseInfo mElsCourseInfo;
    private ElsCourseStudyRecord mElsCourseStudyRecord;
    private ElsScoInfo mElsScoInfo;
    private ElsScoStudyRecord mElsScoStudyRecord;

    public ElsCourseInfo getElsCourseInfo() {
        return mElsCourseInfo;
    }

    public ElsCourseStudyRecord getElsCourseStudyRecord() {
        return mElsCourseStudyRecord;
    }

    public ElsScoInfo getElsScoInfo() {
        return mElsScoInfo;
    }

    public ElsScoStudyRecord getElsScoStudyRecord() {
        return mElsScoStudyRecord;
    }

    public void setElsCourseInfo(ElsCourseInfo mElsCourseInfo) {
        this.mElsCourseInfo = mElsCourseInfo;
    }

    public void setElsCourseStudyRecord(ElsCourseStudyRecord mElsCourseStudyRecord) {
        this.mElsCourseStudyRecord = mElsCourseStudyRecord;
    }

    public void setElsScoInfo(ElsScoInfo mElsScoInfo) {
        this.mElsScoInfo = mElsScoInfo;
    }

    public void setElsScoStudyRecord(ElsScoStudyRecord mElsScoStudyRecord) {
        this.mElsScoStudyRecord = mElsScoStudyRecord;
    }
}
