package com.drarorel.android.cnkimoble.message;

/**
 * Kind of a chat message's content; type is the text stored in the message table.
 */
public enum MessageType {
    MESSAGE_TEXT("0"),
    MESSAGE_IMAGE("1"),
    MESSAGE_ARTICLE("2");

    public final String type;

    MessageType(String type) {
        this.type = type;
    }
}
