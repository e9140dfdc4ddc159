/*
 * Carries one relate flag in a public, mutable field set by the constructor.
 */
package com.drarorel.android.cnkimobile.event;

public class RelateStateEvent {

    public boolean mRelate;

    public RelateStateEvent(boolean relate) {
        mRelate = relate;
    }


}
