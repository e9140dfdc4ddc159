/*
 * Public, unvalidated String fields: an exam id, a remote IP and four suffixed request values.
 */
package com.galmetra.android.guard.ems.domain;

public class ExamPaperInput {
    public String appKey_;
    public String examId;
    public String remoteIp;
    public String session_;
    public String sign_;
    public String timestamp_;

    public ExamPaperInput() {
    }
}
