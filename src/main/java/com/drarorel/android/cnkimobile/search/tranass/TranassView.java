package com.drarorel.android.cnkimobile.search.tranass;

/**
 * The part of a search screen that changes when the category tab moves to or from the
 * translation ("tranass") entry.
 */
public interface TranassView {
    void handleSubMenu(int index);
}
