/*
 * Checked IOException carrying a server error code and cause, so it travels the same paths as
 * network failures.
 */
package com.galmetra.android.defaults.activity.app.business.domain;

import java.io.IOException;

/**
 * 服务端主动放出的异常（错误码和原因来自服务端）
 */
public class AppOpenException extends IOException {

    private final String errorCode;
    private final String errorCause;

    public AppOpenException(String errorCode, String errorCause) {
        // The cause doubles as the message, so getMessage and getErrorCause return the same text.
        super(errorCause);
        this.errorCode = errorCode;
        this.errorCause = errorCause;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorCause() {
        return errorCause;
    }
}
