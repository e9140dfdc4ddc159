/*
 * Result of a file upload: the stored file's id and a signed URL for reaching it.
 */
package com.galmetra.android.defaults.activity.app.business.domain;

/**
 * 文件上传结果：存储的文件id和带签名的访问地址
 */
public class FileUploadResult {

    private String storedFileId;
    private String signedUrl;

    public String getStoredFileId() {
        return storedFileId;
    }

    public void setStoredFileId(String storedFileId) {
        this.storedFileId = storedFileId;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }
}
