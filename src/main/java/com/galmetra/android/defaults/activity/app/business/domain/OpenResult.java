/*
 * Outcome of one request: when error is true errorMsg holds the message, otherwise value holds the
 * response text.
 */
package com.galmetra.android.defaults.activity.app.business.domain;

/**
 * 一次请求的结果：成功时为返回的文本，失败时为错误信息
 */
public class OpenResult {

    /**
     * False by default, so a new instance reads as success until setError(true).
     */
    private boolean error;
    private String value;
    private String errorMsg;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
