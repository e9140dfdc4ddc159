/*
 * Holds one public flag saying whether a subject message is present.
 */
package com.drarorel.android.cnkimobile.person;

public class HasSubjectMessage {
    public boolean hasSubjectMessage;

    public HasSubjectMessage(boolean hasSubjectMessage) {
        this.hasSubjectMessage = hasSubjectMessage;
    }
}
