package com.drarorel.android.cnkimoble.bean;

/**
 * EventBus event posted with no data: open the library tab.
 */
public class GotoLibrary {
}
