package com.drarorel.android.cnkimoble.message;

/**
 * A chat message came in, for the open chat screen.
 */
public class MessageReceiveUnstickyEvent {
    private MessageContentBean mMessage;

    public MessageReceiveUnstickyEvent(MessageContentBean message) {
        mMessage = message;
    }

    public MessageContentBean getMessage() {
        return mMessage;
    }
}
