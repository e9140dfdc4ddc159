/*
 * Carries one EIM_CONTACTS row as a mutable bean. Its eight nullable String fields are filled by
 * EimContactsDao through the eight-argument constructor or the setters, and read back through the
 * getters. It also holds the joinedGroup flag, which none of those DAO paths touch.
 */
package com.galmetra.android.defaults.activity.app.mapper;

/**
 * Entity mapped to table "EIM_CONTACTS".
 */
public class EimContacts {

    private String userId;
    private String userName;
    private String faceUrl;
    private String pinyin;
    private String organizeName;
    private String positionName;
    private String mobile;
    private String email;
    /** Not stored: marks a contact already in the conversation on the contacts screen. */
    private boolean joinedGroup;

    /**
     * Leaves joinedGroup false and every stored field null.
     */
    public EimContacts() {
    }

    /**
     * joinedGroup is not a parameter, so every entity built here, including each one
     * EimContactsDao.readEntity creates from a row, starts with it false; argument order follows
     * the column order that readEntity depends on.
     */
    public EimContacts(String userId, String userName, String faceUrl, String pinyin, String organizeName, String positionName, String mobile, String email) {
        this.userId = userId;
        this.userName = userName;
        this.faceUrl = faceUrl;
        this.pinyin = pinyin;
        this.organizeName = organizeName;
        this.positionName = positionName;
        this.mobile = mobile;
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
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

    public boolean isJoinedGroup() {
        return joinedGroup;
    }

    /**
     * Only this setter changes the flag; EimContactsDao never writes or reads it, and refreshing
     * an existing entity from a cursor keeps whatever value was set.
     */
    public void setJoinedGroup(boolean joinedGroup) {
        this.joinedGroup = joinedGroup;
    }
}
