package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: the identity confirmation finished.
 */
public class IdConfirmEvent {
}
