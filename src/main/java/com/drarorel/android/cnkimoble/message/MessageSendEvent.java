/*
 * Wraps the chat message the user just sent, set once at construction, for send-event listeners.
 */
package com.drarorel.android.cnkimoble.message;

/**
 * The user sent a chat message.
 */
public class MessageSendEvent {
    private MessageContentBean mMessage;

    public MessageSendEvent(MessageContentBean message) {
        mMessage = message;
    }

    public MessageContentBean getMessage() {
        return mMessage;
    }
}
