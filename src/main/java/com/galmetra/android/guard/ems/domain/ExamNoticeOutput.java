/*
 * Carries one notice string in a public field, with no accessors.
 */
package com.galmetra.android.guard.ems.domain;

public class ExamNoticeOutput {
    public String examNotice;

    public ExamNoticeOutput() {
    }
}
