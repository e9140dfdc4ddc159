/*
 * Carries the data for one live activity: what it is called, who hosts it, when it runs, how it is
 * shown and recorded, and the room and token used to join it. CreateLiveModel sends an instance to
 * the create request after setting its poster field. It then adds the access token to the activity
 * the server returns and passes that activity to the presenter. The class does no checks of its
 * own, so every field holds whatever the last setter or the server response put there.
 */
package com.galmetra.android.defaults.activity.live.domain;

public class PelvaDorActivityInfo {
  private String activityId;
  private String activityName;
  private String introduction;
  private String anchorName;
  private String anchorFaceUrl;
  /**
   * Boxed like endTime, so it stays null until set, and unboxing a null value at a caller throws
   * NullPointerException.
   */
  private Long startTime;
  private Long endTime;
  private String liveType;
  /**
   * styletype
   */
  private String viewType;
  private String password;
  /**
   * Boxed, so null means the server sent no value rather than zero.
   */
  private Long activityNum;
  /** 活动是否可延期 */
  private boolean isAllowExtension;
  /**
   * 是否可以使用录播
   */
  private Boolean enableRecord;
  /**
   * 是否已经开启录播
   */
  private Boolean hasRecord;
  /**
   * 仅判断立即直播的使用 1：立即直播 2：预约直播
   */
  private String category;
  /**
   * Kept as a plain String, so callers compare raw codes and this class enforces no allowed set.
   */
  private String status;
  private String posterUrl;
  /** 此属性只有立即直播的活动来区分是否选择的点播视频 0: 直播 1：点播*/
  private String fileUrl;
  /**
   * Boxed like buffer, so either may be null when the response leaves it out.
   */
  private Long onLine;
  private String templateId;
  private Long buffer;
  private String accessToken;
  private String roomId;
  /** 是否开启录播 */
  private boolean autoRecord;

  public String getRoomId() {
    return roomId;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public String getActivityId() {
    return activityId;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  public String getActivityName() {
    return activityName;
  }

  public void setActivityName(String activityName) {
    this.activityName = activityName;
  }

  public String getIntroduction() {
    return introduction;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public String getAnchorName() {
    return anchorName;
  }

  public void setAnchorName(String anchorName) {
    this.anchorName = anchorName;
  }

  public String getAnchorFaceUrl() {
    return anchorFaceUrl;
  }

  public void setAnchorFaceUrl(String anchorFaceUrl) {
    this.anchorFaceUrl = anchorFaceUrl;
  }

  public Long getStartTime() {
    return startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public Long getEndTime() {
    return endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public String getLiveType() {
    return liveType;
  }

  public void setLiveType(String liveType) {
    this.liveType = liveType;
  }

  public String getViewType() {
    return viewType;
  }

  public void setViewType(String viewType) {
    this.viewType = viewType;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public Long getActivityNum() {
    return activityNum;
  }

  public void setActivityNum(Long activityNum) {
    this.activityNum = activityNum;
  }

  /**
   * The primitive field is named with an is prefix, so its accessor pair is isAllowExtension and
   * setAllowExtension, and it reads false until set.
   */
  public boolean isAllowExtension() {
    return isAllowExtension;
  }

  public void setAllowExtension(boolean allowExtension) {
    isAllowExtension = allowExtension;
  }

  public String getStatus() { return status;}

  public void setStatus(String status) { this.status = status; }

  /**
   * In CreateLiveModel's create flow this holds the stored file id returned by the poster upload,
   * not an address.
   */
  public String getPosterUrl() { return posterUrl; }

  public void setPosterUrl(String posterUrl) {
    this.posterUrl = posterUrl;
  }

  public Long getOnLine() {
    return onLine;
  }

  public void setOnLine(Long onLine) { this.onLine = onLine; }

  public String getTemplateId() {
    return templateId;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public Long getBuffer() {
    return buffer;
  }

  public void setBuffer(Long buffer) {
    this.buffer = buffer;
  }

  /**
   * Filled in by CreateLiveModel on the activity the create request returns, using the token
   * fetched in the same chain.
   */
  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  /**
   * Primitive, so it reads false when never set, unlike the boxed enableRecord and hasRecord,
   * which can be null.
   */
  public boolean isAutoRecord() {
    return autoRecord;
  }

  public void setAutoRecord(boolean autoRecord) {
    this.autoRecord = autoRecord;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  /**
   * A null result means unknown, so a caller that unboxes it without a null check throws
   * NullPointerException.
   */
  public Boolean getEnableRecord() {
    return enableRecord;
  }

  public void setEnableRecord(Boolean enableRecord) {
    this.enableRecord = enableRecord;
  }

  public Boolean getHasRecord() {
    return hasRecord;
  }

  public void setHasRecord(Boolean hasRecord) {
    this.hasRecord = hasRecord;
  }
}
