/*
 * One file part of a multipart form: field name, file name, content type and payload.
 */
package com.galmetra.android.defaults.activity.app.business.domain;

/**
 * 上传的文件：表单名、文件名、类型和内容（byte[]、InputStream或文本）
 */
public class FormFile {

    private String formName;
    private String fileName;
    private String contentType;
    /**
     * Typed as Object, so code writing the form must check whether it is a byte array, an
     * InputStream or text.
     */
    private Object data;

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
