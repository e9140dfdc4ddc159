/*
 * Read access to an entry's key, as a string.
 */
package com.drarorel.android.cnkimoble.util.odatajson;

public interface Getkey {

    String getKey();
}
