package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: the daily sign-in state is known.
 */
public class SignEvent {
    private final boolean mSigned;

    public SignEvent(boolean signed) {
        mSigned = signed;
    }

    public boolean isSigned() {
        return mSigned;
    }
}
