/*
 * String constants for exam states; compare status strings against the values, which differ from
 * some names: PASSED holds "pass" and NOTATTENT holds "noAttend".
 */
package com.galmetra.android.guard.ems.domain;

public class ExamStatus {
    public static final String ENTEREXAM = "enterExam";
    public static final String ENTERMAKEUP = "enterMakeup";
    public static final String JUDGING = "judging";
    public static final String NOTATTENT = "noAttend";
    public static final String NOTPASS = "notPass";
    public static final String NOTSTART = "notStart";
    public static final String PASSED = "pass";
    public static final String UNSUBMIT = "unSubmit";

    public ExamStatus() {
    }
}
