/*
 * Holds one user's account, profile, organization and contact fields as a plain mutable bean that
 * UserInfoDao writes to and reads from the USER_INFO table. Every field is nullable, including
 * lastLoginTime, which is a Long object so an absent value can round-trip as SQL NULL. The full
 * constructor takes the fields in the table's column order, which UserInfoDao relies on when it
 * builds an object from a cursor row.
 */
package com.galmetra.android.defaults.activity.app.mapper;

/**
 * Entity mapped to table "USER_INFO".
 */
public class UserInfo {

    /**
     * userId is the table's primary key and the value UserInfoDao returns as the entity key, so it
     * must be set before the object is inserted.
     */
    private String userId;
    private String loginName;
    private String userName;
    private String password;
    private String corpCode;
    private String employeeCode;
    private String faceUrl;
    private String localHeadImgPath;
    private String organizeId;
    private String organizeName;
    private String positionName;
    private String mobile;
    private String email;
    private String wechat;
    private String qq;
    private String remark;
    /**
     * Null when never set; UserInfoDao binds it to its INTEGER column only when it is non-null.
     */
    private Long lastLoginTime;

    /**
     * Leaves every field null, for callers that fill the object one setter at a time.
     */
    public UserInfo() {
    }

    /**
     * Argument order must match the USER_INFO column order, userId first and lastLoginTime last,
     * because UserInfoDao.readEntity passes cursor values by position; with sixteen String
     * arguments before the Long, two swapped strings would still compile and silently land in the
     * wrong fields.
     */
    public UserInfo(String userId, String loginName, String userName, String password, String corpCode, String employeeCode, String faceUrl, String localHeadImgPath, String organizeId, String organizeName, String positionName, String mobile, String email, String wechat, String qq, String remark, Long lastLoginTime) {
        this.userId = userId;
        this.loginName = loginName;
        this.userName = userName;
        this.password = password;
        this.corpCode = corpCode;
        this.employeeCode = employeeCode;
        this.faceUrl = faceUrl;
        this.localHeadImgPath = localHeadImgPath;
        this.organizeId = organizeId;
        this.organizeName = organizeName;
        this.positionName = positionName;
        this.mobile = mobile;
        this.email = email;
        this.wechat = wechat;
        this.qq = qq;
        this.remark = remark;
        this.lastLoginTime = lastLoginTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Changing userId on an object already stored changes which row the DAO's key-based update and
     * delete address, because the key is read from this field.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getLocalHeadImgPath() {
        return localHeadImgPath;
    }

    public void setLocalHeadImgPath(String localHeadImgPath) {
        this.localHeadImgPath = localHeadImgPath;
    }

    public String getOrganizeId() {
        return organizeId;
    }

    public void setOrganizeId(String organizeId) {
        this.organizeId = organizeId;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
