package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: a journal subscription changed.
 */
public class JournalSubscribeEvent {
}
