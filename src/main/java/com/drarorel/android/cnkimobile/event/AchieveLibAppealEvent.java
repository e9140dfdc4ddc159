package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: an appeal on a scholar's achievements was sent.
 */
public class AchieveLibAppealEvent {
}
