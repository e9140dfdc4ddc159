/*
 * Holds one public flag saying whether an organisation message is present.
 */
package com.drarorel.android.cnkimobile.person;

public class HasOrganMessage {
    public boolean hasOrganMessage;

    public HasOrganMessage(boolean hasOrganMessage) {
        this.hasOrganMessage = hasOrganMessage;
    }
}
