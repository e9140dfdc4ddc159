package com.drarorel.android.cnkimobile.event;

/**
 * EventBus event: the achievement library changed (created, claimed), so its pages reload.
 */
public class AchieveLibEvent {
}
