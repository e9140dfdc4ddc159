package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: following a writer was switched on or off.
 */
public class WriterAttentionEvent {
    private final boolean mAttention;

    public WriterAttentionEvent(boolean attention) {
        mAttention = attention;
    }

    public boolean isAttention() {
        return mAttention;
    }
}
