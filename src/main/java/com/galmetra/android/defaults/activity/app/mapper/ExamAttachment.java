/*
 * Holds one row of the EXAM_ATTACHMENT table. attachmentId is the key, and five further text
 * fields, all nullable, are read and written unchanged by ExamAttachmentDao. ExamItem keeps a list
 * of these objects in its attachments field.
 */
package com.galmetra.android.defaults.activity.app.mapper;

/**
 * Entity mapped to table "EXAM_ATTACHMENT".
 */
public class ExamAttachment {

    private String attachmentId;
    private String objectId;
    private String objectType;
    private String type;
    private String fileName;
    private String url;

    public ExamAttachment() {
    }

    /**
     * Parameter order follows the DAO's column order 0 to 5. All six parameters are String, so
     * swapping two of them compiles and silently stores values in the wrong fields.
     */
    public ExamAttachment(String attachmentId, String objectId, String objectType, String type, String fileName, String url) {
        this.attachmentId = attachmentId;
        this.objectId = objectId;
        this.objectType = objectType;
        this.type = type;
        this.fileName = fileName;
        this.url = url;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
