package com.galmetra.android.defaults.activity.vm.domain;

import java.util.List;

/**
 * <p>会议组实体</p>
 *
 */
public class VmGroup {
    //会议日期
    private Long meetingDate;
    //当日会议列表详情
    private List<VmInfo> meetings;

    /**
     * meetingDate GETTER
     *
     * @return the meetingDate
     */
    public Long getMeetingDate() {
        // This is in epoch milliseconds. The adapter passes it to new Date(Long), so a null value
        // fails there.
        return meetingDate;
    }

    /**
     * meetings GETTER
     *
     * @return the meetings
     */
    public List<VmInfo> getMeetings() {
        // The adapter iterates this directly, so it must be non-null. An empty list shows a date
        // row with no meetings.
        return meetings;
    }

    /**
     * meetingDate SETTER
     *
     * @param meetingDate the meetingDate to set
     */
    public void setMeetingDate(Long meetingDate) {
        this.meetingDate = meetingDate;
    }

    /**
     * meetings SETTER
     *
     * @param meetings the meetings to set
     */
    public void setMeetings(List<VmInfo> meetings) {
        this.meetings = meetings;
    }
}
