/*
 * Holds an exam result as a single String plus four suffixed request values.
 */
package com.galmetra.android.guard.ems.domain;

public class SubmitExamInput {
    public String appKey_;
    public String examResult;
    public String session_;
    public String sign_;
    public String timestamp_;

    public SubmitExamInput() {
    }
}
