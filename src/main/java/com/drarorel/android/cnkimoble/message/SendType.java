package com.drarorel.android.cnkimoble.message;

/**
 * Whether a chat message was sent by the user (MIME_SEND) or by the other side; type is the text
 * stored in the message table.
 */
public enum SendType {
    MIME_SEND("0"),
    OTHER_SEND("1");

    public final String type;

    SendType(String type) {
        this.type = type;
    }
}
