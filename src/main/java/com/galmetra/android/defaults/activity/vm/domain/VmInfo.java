package com.galmetra.android.defaults.activity.vm.domain;

/**
 * 会议信息实体
 */
public class VmInfo {
    private String meetingId;
    private String meetingKey;
    private String enterKey;
    private String site;
    /**
     * startTime and endTime are epoch milliseconds. The adapter unboxes both for comparison and
     * formatting, so neither may be null.
     */
    private Long startTime;
    private Long endTime;
    private String meetingName;
    private String meetingMaster;
    private String meetingKeyId;


    /**
     * endTime GETTER
     *
     * @return the endTime
     */
    public Long getEndTime() {
        // The adapter compares this with the current time using a strict >. At exactly endTime, a
        // meeting counts as neither in progress nor ended.
        return endTime;
    }

    /**
     * enterKey GETTER
     *
     * @return the enterKey
     */
    public String getEnterKey() {
        return enterKey;
    }

    /**
     * meetingId GETTER
     *
     * @return the meetingId
     */
    public String getMeetingId() {
        return meetingId;
    }

    /**
     * meetingKey GETTER
     *
     * @return the meetingKey
     */
    public String getMeetingKey() {
        return meetingKey;
    }

    /**
     * meetingKeyId GETTER
     *
     * @return the meetingKeyId
     */
    public String getMeetingKeyId() {
        return meetingKeyId;
    }

    /**
     * meetingMaster GETTER
     *
     * @return the meetingMaster
     */
    public String getMeetingMaster() {
        return meetingMaster;
    }

    /**
     * meetingName GETTER
     *
     * @return the meetingName
     */
    public String getMeetingName() {
        // This is shown as the meeting title.
        return meetingName;
    }

    /**
     * site GETTER
     *
     * @return the site
     */
    public String getSite() {
        return site;
    }

    /**
     * startTime GETTER
     *
     * @return the startTime
     */
    public Long getStartTime() {
        // Besides bounding validity, this value is formatted as the row's HH:mm label and as the
        // start of the duration text, in the device's default time zone.
        return startTime;
    }

    /**
     * endTime SETTER
     *
     * @param endTime the endTime to set
     */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * enterKey SETTER
     *
     * @param enterKey the enterKey to set
     */
    public void setEnterKey(String enterKey) {
        this.enterKey = enterKey;
    }

    /**
     * meetingId SETTER
     *
     * @param meetingId the meetingId to set
     */
    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * meetingKey SETTER
     *
     * @param meetingKey the meetingKey to set
     */
    public void setMeetingKey(String meetingKey) {
        this.meetingKey = meetingKey;
    }

    /**
     * meetingKeyId SETTER
     *
     * @param meetingKeyId the meetingKeyId to set
     */
    public void setMeetingKeyId(String meetingKeyId) {
        this.meetingKeyId = meetingKeyId;
    }

    /**
     * meetingMaster SETTER
     *
     * @param meetingMaster the meetingMaster to set
     */
    public void setMeetingMaster(String meetingMaster) {
        this.meetingMaster = meetingMaster;
    }

    /**
     * meetingName SETTER
     *
     * @param meetingName the meetingName to set
     */
    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    /**
     * site SETTER
     *
     * @param site the site to set
     */
    public void setSite(String site) {
        this.site = site;
    }

    /**
     * startTime SETTER
     *
     * @param startTime the startTime to set
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

}
