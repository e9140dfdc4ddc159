package com.drarorel.android.cnkimoble.message;

/**
 * Chat messages were read; the message may be null when a whole chat was read.
 */
public class MessageChatReadEvent {
    private MessageContentBean mMessage;

    public MessageChatReadEvent(MessageContentBean message) {
        mMessage = message;
    }

    public MessageContentBean getMessage() {
        return mMessage;
    }
}
