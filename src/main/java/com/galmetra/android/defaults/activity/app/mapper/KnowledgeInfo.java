/*
 * Holds one record of the KNOWLEDGE_INFO table as twenty mutable fields. Every field is a wrapper
 * or reference type, so each may be null. KnowledgeInfoDao builds instances through the full
 * constructor when it reads rows, and calls the getters when it binds values for writes, so each
 * field corresponds to one column. No constructor or setter checks or copies its input.
 */
package com.galmetra.android.defaults.activity.app.mapper;

public class KnowledgeInfo {

    /**
     * Primary key: KnowledgeInfoDao returns it from getKey and stores it in a TEXT NOT NULL
     * column, so it must be set before an insert.
     */
    private String knowledgeId;
    private String userId;
    private Integer downloadId;
    private String knowledgeCode;
    private String knowledgeName;
    private String categoryName;
    private String knowledgeType;
    private String fileType;
    private Float avgPoint;
    /**
     * Holds a Float and is stored in the REAL column USER_NAME.
     */
    private Float userName;
    /**
     * Stored as 1 or 0 and read back as true for any nonzero value; auth is handled the same way.
     */
    private Boolean collect;
    private String fileUrl;
    private String fileLocalPath;
    private Long fileSize;
    private String downloadSetting;
    private Long fileDownloadSize;
    /**
     * Stored as epoch milliseconds, so only the millisecond instant survives a round trip through
     * the table.
     */
    private java.util.Date downloadTime;
    /**
     * Stored in an INTEGER column; any value written from a Byte reads back unchanged, e.g. 5
     * binds as 5L and returns as (byte) 5.
     */
    private Byte status;
    private Boolean auth;
    private String coverPath;

    public KnowledgeInfo() {
    }

    /**
     * Sets only the key; every other field stays null, which the DAO writes as SQL NULL.
     */
    public KnowledgeInfo(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    /**
     * Parameter order matches column positions 0 to 19, which readEntity passes positionally;
     * reordering parameters of the same type, such as the many Strings, would still compile but
     * would silently swap columns.
     */
    public KnowledgeInfo(String knowledgeId, String userId, Integer downloadId, String knowledgeCode, String knowledgeName, String categoryName, String knowledgeType, String fileType, Float avgPoint, Float userName, Boolean collect, String fileUrl, String fileLocalPath, Long fileSize, String downloadSetting, Long fileDownloadSize, java.util.Date downloadTime, Byte status, Boolean auth, String coverPath) {
        this.knowledgeId = knowledgeId;
        this.userId = userId;
        this.downloadId = downloadId;
        this.knowledgeCode = knowledgeCode;
        this.knowledgeName = knowledgeName;
        this.categoryName = categoryName;
        this.knowledgeType = knowledgeType;
        this.fileType = fileType;
        this.avgPoint = avgPoint;
        this.userName = userName;
        this.collect = collect;
        this.fileUrl = fileUrl;
        this.fileLocalPath = fileLocalPath;
        this.fileSize = fileSize;
        this.downloadSetting = downloadSetting;
        this.fileDownloadSize = fileDownloadSize;
        this.downloadTime = downloadTime;
        this.status = status;
        this.auth = auth;
        this.coverPath = coverPath;
    }

    public Boolean getAuth() {
        return auth;
    }

    public Float getAvgPoint() {
        return avgPoint;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Boolean getCollect() {
        return collect;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public Integer getDownloadId() {
        return downloadId;
    }

    public String getDownloadSetting() {
        return downloadSetting;
    }

    /**
     * Returns the stored Date object itself, so changing it through the result changes this
     * entity.
     */
    public java.util.Date getDownloadTime() {
        return downloadTime;
    }

    public Long getFileDownloadSize() {
        return fileDownloadSize;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getKnowledgeType() {
        return knowledgeType;
    }

    public Byte getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public Float getUserName() {
        return userName;
    }

    public void setAuth(Boolean auth) {
        this.auth = auth;
    }

    public void setAvgPoint(Float avgPoint) {
        this.avgPoint = avgPoint;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCollect(Boolean collect) {
        this.collect = collect;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDownloadId(Integer downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadSetting(String downloadSetting) {
        this.downloadSetting = downloadSetting;
    }

    public void setDownloadTime(java.util.Date downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setFileDownloadSize(Long fileDownloadSize) {
        this.fileDownloadSize = fileDownloadSize;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    /**
     * Changing the key also changes what KnowledgeInfoDao.getKey reports for this instance.
     */
    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setKnowledgeType(String knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Takes a Float to match the field; the DAO binds it with bindDouble.
     */
    public void setUserName(Float userName) {
        this.userName = userName;
    }

}
