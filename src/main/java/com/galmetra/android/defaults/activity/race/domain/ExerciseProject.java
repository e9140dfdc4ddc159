/*
 * Describes one exercise project: its identity and code, owning organization, cover, schedule,
 * status flags, introduction, responsible person and audit fields. It implements Serializable and
 * offers only getters and setters, so it can be passed whole wherever serialized objects are
 * accepted. No method checks a field or derives one field from another.
 */
package com.galmetra.android.defaults.activity.race.domain;

import java.io.Serializable;
import java.util.Map;

public class ExerciseProject implements Serializable {

    private String exerciseId;

    private String exerciseName;

    private String exerciseCode;

    private String organizeId;

    private String coverId;

    private String coverUrl;

    /**
     * startTime and endTime are primitive long and read 0 until set. Nothing here checks that
     * endTime is not before startTime.
     */
    private long startTime;

    private long endTime;

    /**
     * status is a free String, and this class accepts any value, including null, without checking
     * it.
     */
    private String status;

    /**
     * Primitive boolean, so recommend and shouCang are false until set. Their getters use the is
     * prefix.
     */
    private boolean recommend;

    private String introduction;

    private String principalName;

    private String organizeName;

    /**
     * lastModifyTime and createTime are primitive long, while optTime and version below are boxed
     * Long and can be null, so callers that unbox those must check first.
     */
    private long lastModifyTime;

    private String corpCode;

    private String createBy;

    private long createTime;

    private String lastModifyBy;

    /**
     * During Java serialization every value in this map is written too. An entry whose object is
     * not Serializable makes serializing the project fail with NotSerializableException.
     */
    private Map<String, Object> extMap;

    private Long version;

    /**
     * chargePersonId is stored alongside principalName with no link between the two, so changing
     * one leaves the other as it was.
     */
    private String chargePersonId;

    /**
     * The string forms of the end and start times are separate fields. Setting endTime does not
     * update endTimeStr or the reverse, so a caller must set both to keep them in agreement.
     */
    private String endTimeStr;

    private String startTimeStr;

    private boolean shouCang;

    private Long optTime;

    public String getChargePersonId() {
        return chargePersonId;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public String getCoverId() {
        return coverId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateBy() {
        return createBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getExerciseCode() {
        return exerciseCode;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public Map<String, Object> getExtMap() {
        return extMap;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLastModifyBy() {
        return lastModifyBy;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public Long getOptTime() {
        return optTime;
    }

    public String getOrganizeId() {
        return organizeId;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getStatus() {
        return status;
    }

    public Long getVersion() {
        return version;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isShouCang() {
        return shouCang;
    }

    public void setChargePersonId(String chargePersonId) {
        this.chargePersonId = chargePersonId;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setExerciseCode(String exerciseCode) {
        this.exerciseCode = exerciseCode;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public void setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLastModifyBy(String lastModifyBy) {
        this.lastModifyBy = lastModifyBy;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setOptTime(Long optTime) {
        this.optTime = optTime;
    }

    public void setOrganizeId(String organizeId) {
        this.organizeId = organizeId;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setShouCang(boolean shouCang) {
        this.shouCang = shouCang;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

}
