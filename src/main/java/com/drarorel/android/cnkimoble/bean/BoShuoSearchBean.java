package com.drarorel.android.cnkimoble.bean;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class BoShuoSearchBean extends PublicationSearchBean {
}
