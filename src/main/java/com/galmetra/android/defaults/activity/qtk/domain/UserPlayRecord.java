/*
 * Holds one play record: the album, lesson and sound it belongs to, its start and end times, and
 * how long was listened compared with how long the sound is. Every numeric field is boxed, so each
 * stays null until its setter runs. That lets an unset value be told apart from zero.
 */
package com.galmetra.android.defaults.activity.qtk.domain;

/**
 * 播放记录
 */

public class UserPlayRecord {

    /**
     * 专辑ID
     */
    private String albumId;

    /**
     * 专辑维度
     */
    private String dimension;

    /**
     * 结束时间
     */
    private Long endTime;

    /**
     * 听课时长
     */
    private Integer playDuration;

    /**
     * 课程ID
     */
    private String recordId;

    /**
     * 课程时长
     */
    private Integer soundDuration;

    /**
     * 音频id
     */
    private String soundId;

    /**
     * 音频名称
     */
    private String soundName;

    /**
     * 开始时间
     */
    private Long startTime;

    public String getAlbumId() {
        return albumId;
    }

    public String getDimension() {
        return dimension;
    }

    /**
     * Returns null if setEndTime was never called. Assigning that null to a primitive long throws
     * NullPointerException.
     */
    public Long getEndTime() {
        return endTime;
    }

    /**
     * playDuration and soundDuration come from separate setters. Nothing here keeps playDuration
     * within soundDuration.
     */
    public Integer getPlayDuration() {
        return playDuration;
    }

    public String getRecordId() {
        return recordId;
    }

    public Integer getSoundDuration() {
        return soundDuration;
    }

    public String getSoundId() {
        return soundId;
    }

    public String getSoundName() {
        return soundName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setAlbumId(final String albumId) {
        this.albumId = albumId;
    }

    public void setDimension(final String dimension) {
        this.dimension = dimension;
    }

    public void setEndTime(final Long endTime) {
        this.endTime = endTime;
    }

    public void setPlayDuration(final Integer playDuration) {
        this.playDuration = playDuration;
    }

    public void setRecordId(final String recordId) {
        this.recordId = recordId;
    }

    public void setSoundDuration(final Integer soundDuration) {
        this.soundDuration = soundDuration;
    }

    public void setSoundId(final String soundId) {
        this.soundId = soundId;
    }

    public void setSoundName(final String soundName) {
        this.soundName = soundName;
    }

    /**
     * No check is made that startTime comes before endTime; both are stored as given.
     */
    public void setStartTime(final Long startTime) {
        this.startTime = startTime;
    }
}
