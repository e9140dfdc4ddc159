/*
 * Immutable pair of an attention flag and an id string, set once in the constructor and exposed
 * through getters.
 */
package com.drarorel.android.cnkimobile.event;

public class ThemeAttentionEvent {

    /** 用户关注/取消关注; */
    private boolean mIsAttention;
    private String mId;

    public ThemeAttentionEvent(boolean mIsAttention, String mId) {
        this.mIsAttention = mIsAttention;
        this.mId = mId;
    }

    public String getId() {
        return mId;
    }

    public boolean isAttention() {
        return mIsAttention;
    }
}
