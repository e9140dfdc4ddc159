package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: what the fast news page follows changed.
 */
public class FastNewsAttentionEvent {
}
