package com.galmetra.android.guard.ems.domain;

/**
 * The plain answer of the exam and survey calls: whether the call worked, the server's message,
 * and a status word (for a survey "ENTER", "ERROR", "NOT_START" or "FINISHED").
 */
public class JsonStatus {
    private boolean success;
    private String message;
    private String status;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
