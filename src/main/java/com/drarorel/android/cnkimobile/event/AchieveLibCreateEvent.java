/*
 * Immutable value carrying a create flag and an expcode string, both fixed at construction and
 * read through getters.
 */
package com.drarorel.android.cnkimobile.event;

public class AchieveLibCreateEvent {
    private boolean mIsCreate;
    private String expcode;

    public AchieveLibCreateEvent(boolean mIsCreate, String expcode) {
        this.mIsCreate = mIsCreate;
        this.expcode = expcode;
    }

    public String getExpcode() {
        return expcode;
    }
    public boolean isCreate() {
        return mIsCreate;
    }

}
