package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: following a hot topic was switched on or off.
 */
public class HotTopicAttentionEvent {
    private final boolean mAttention;

    public HotTopicAttentionEvent(boolean attention) {
        mAttention = attention;
    }

    public boolean isAttention() {
        return mAttention;
    }
}
