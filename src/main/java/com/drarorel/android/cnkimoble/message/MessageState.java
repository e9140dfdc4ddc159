package com.drarorel.android.cnkimoble.message;

/**
 * State of a chat message; state is the text stored in the message table.
 */
public enum MessageState {
    STATE_SENDING("0"),
    STATE_SUCC("1"),
    STATE_FAIL("2"),
    STATE_UNREAD("3"),
    STATE_READ("4"),
    STATE_RECALL("5");

    public final String state;

    MessageState(String state) {
        this.state = state;
    }
}
