package com.drarorel.android.cnkimoble.bean;

/**
 * EventBus event posted with no data: the organisation account roams to another organisation.
 */
public class RoamingOrg {
}
