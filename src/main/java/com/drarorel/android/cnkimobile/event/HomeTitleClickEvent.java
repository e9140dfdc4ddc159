package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: a pushed item's code (the fast news it opens) that the home page hands on.
 */
public class HomeTitleClickEvent {
    private final String mCode;

    public HomeTitleClickEvent(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
