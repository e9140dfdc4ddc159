/*
 * Holds one public flag saying whether a new message is present.
 */
package com.drarorel.android.cnkimobile.person;

public class HasNewMessage {
    public boolean bHasNewMessage;

    public HasNewMessage(boolean bHasNewMessage) {
        this.bHasNewMessage = bHasNewMessage;
    }
}
