/*
 * Carries one primitive boolean that reads false until a value is assigned.
 */
package com.galmetra.android.guard.ems.domain;

public class ExamRouteSwitchOutput {
    public boolean routeSwitch;

    public ExamRouteSwitchOutput() {
    }
}
