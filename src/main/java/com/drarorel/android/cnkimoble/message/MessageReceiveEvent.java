package com.drarorel.android.cnkimoble.message;

/**
 * A chat message came in (posted sticky, for the screens that count unread messages).
 */
public class MessageReceiveEvent {
    private MessageContentBean mMessage;

    public MessageReceiveEvent(MessageContentBean message) {
        mMessage = message;
    }

    public MessageContentBean getMessage() {
        return mMessage;
    }
}
