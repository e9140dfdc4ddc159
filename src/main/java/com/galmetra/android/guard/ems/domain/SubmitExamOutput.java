/*
 * Carries the reply's message, its status text and a success flag that defaults to false.
 */
package com.galmetra.android.guard.ems.domain;

public class SubmitExamOutput {
    public String message;
    public String status;
    public boolean success;

    public SubmitExamOutput() {
    }
}
