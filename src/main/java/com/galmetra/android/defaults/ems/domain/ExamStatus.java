/*
 * String tokens for exam states, compared by value with equals; some names differ from their
 * values, for example PASSED holds "pass" and NOTATTENT holds "noAttend".
 */
package com.galmetra.android.defaults.ems.domain;

public class ExamStatus {
    public final static String UNSUBMIT = "unSubmit";

    public final static String ENTEREXAM = "enterExam";

    public final static String NOTSTART = "notStart";

    public final static String JUDGING = "judging";

    public final static String PASSED = "pass";

    public final static String NOTPASS = "notPass";

    public final static String NOTATTENT = "noAttend";

    public final static String ENTERMAKEUP = "enterMakeup";
}
