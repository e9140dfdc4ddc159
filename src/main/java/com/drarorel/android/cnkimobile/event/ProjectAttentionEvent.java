package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: the followed project list of my library changed (an item was followed or unfollowed).
 */
public class ProjectAttentionEvent {
}
