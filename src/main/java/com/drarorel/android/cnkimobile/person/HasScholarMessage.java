/*
 * Holds one public flag saying whether a scholar message is present.
 */
package com.drarorel.android.cnkimobile.person;

public class HasScholarMessage {
    public boolean hasScholarMessage;

    public HasScholarMessage(boolean hasScholarMessage) {
        this.hasScholarMessage = hasScholarMessage;
    }
}
