package com.drarorel.android.cnkimoble.bean;

/**
 * EventBus event posted with no data: an organisation account was related.
 */
public class RelateSuccessBean {
}
