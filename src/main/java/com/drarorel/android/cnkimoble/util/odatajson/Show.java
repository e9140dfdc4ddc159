package com.drarorel.android.cnkimoble.util.odatajson;

/**
 * A config entry with a raw "show" flag.
 */
public interface Show {

    String getShow();

    void setShow(String show);
}
