package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: the main screen switches to the tab at pos.
 */
public class MainTabSelectEvent {
    private final int mPos;

    public MainTabSelectEvent(int pos) {
        mPos = pos;
    }

    public int getPos() {
        return mPos;
    }
}
