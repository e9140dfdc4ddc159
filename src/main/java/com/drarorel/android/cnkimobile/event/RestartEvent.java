package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: the reader restarts (after a language change).
 */
public class RestartEvent {
}
