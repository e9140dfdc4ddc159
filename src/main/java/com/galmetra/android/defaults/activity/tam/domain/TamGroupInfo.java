/*
 * Carries four text values for one activity group: its id, its name, the id of the person in
 * charge and its state. The constructor fills all four at once, and each setter replaces one.
 */
package com.galmetra.android.defaults.activity.tam.domain;

public class TamGroupInfo {
    private String activityId;
    private String activityName;
    private String chargerId;
    private String activityState;
    
    /**
     * There is no no-argument constructor, so every instance starts from these four values, and
     * any of them may be null.
     */
    public TamGroupInfo(String activityId, String activityName, String chargerId, String activityState) {
        super();
        this.activityId = activityId;
        this.activityName = activityName;
        this.chargerId = chargerId;
        this.activityState = activityState;
    }
    
    public String getActivityId() {
        return activityId;
    }
    public String getActivityName() {
        return activityName;
    }
    public String getActivityState() {
        return activityState;
    }
    public String getChargerId() {
        return chargerId;
    }
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }
    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }
}
