package com.drarorel.android.cnkimobile.person;

/**
 * Event: the user's head picture changed, so the screens that show it load it again.
 */
public class RefreshUserHead {
}
