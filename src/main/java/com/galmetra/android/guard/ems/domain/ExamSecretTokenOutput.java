/*
 * Carries one public String token field, null until it is assigned.
 */
package com.galmetra.android.guard.ems.domain;

public class ExamSecretTokenOutput {
    public String secretToken;

    public ExamSecretTokenOutput() {
    }
}
