/*
 * Holds the details of one knowledge item as a mutable bean, with a getter and setter for each
 * field and no other logic. KnowledgeService.downloadKm emits it. When offline, KmDownloadModel
 * builds one from a local row and sets only the id, file URL, file type, knowledge type, name and
 * user name. Every field is an object type, so anything not set stays null. Unboxing fileLength,
 * totalPage, readerCount or selfPoint without a null check throws NullPointerException.
 */
package com.galmetra.android.defaults.activity.km.domain;

import java.util.List;

/**
 * 知识领域-- 知识详情信息实体类
 */
public class KmKnowledgeDetail {
    /**
     * Unlike the other fields this one is protected, so subclasses and classes in the same package
     * can read and write it without the accessors.
     */
    protected String userName;
    private String userId;
    private String knowledgeId;
    private String knowledgeName;
    private String coverPath;
    /**
     * KmDownloadModel.getKmInFo compares this value with "DOC" and "AUDIO", and both comparisons
     * are case-sensitive.
     */
    private String knowledgeType;
    private String knowledgeDocType;
    private String fileUrl;
    private Double fileLength;
    private Integer totalPage;
    private String fileType;
    private Integer readerCount;
    private Float selfPoint;
    /**
     * The getter and setter pass this list reference through unchanged, so a caller that edits the
     * returned list edits the bean's own list.
     */
    private List<String> imageUrlList;

    public String getCoverPath() {
        return coverPath;
    }

    public Double getFileLength() {
        return fileLength;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public String getKnowledgeDocType() {
        return knowledgeDocType;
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

    public Integer getReaderCount() {
        return readerCount;
    }

    public Float getSelfPoint() {
        return selfPoint;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }


    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setFileLength(Double fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setKnowledgeDocType(String knowledgeDocType) {
        this.knowledgeDocType = knowledgeDocType;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setKnowledgeType(String knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public void setReaderCount(Integer readerCount) {
        this.readerCount = readerCount;
    }

    public void setSelfPoint(Float selfPoint) {
        this.selfPoint = selfPoint;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
