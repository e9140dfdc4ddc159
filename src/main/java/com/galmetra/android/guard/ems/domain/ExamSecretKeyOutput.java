/*
 * Carries one public String key field, null until it is assigned.
 */
package com.galmetra.android.guard.ems.domain;

public class ExamSecretKeyOutput {
    public String secretKey;

    public ExamSecretKeyOutput() {
    }
}
