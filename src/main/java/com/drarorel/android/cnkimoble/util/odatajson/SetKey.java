/*
 * Write access to an entry's key, given as a string.
 */
package com.drarorel.android.cnkimoble.util.odatajson;

public interface SetKey {

    void setKey(String key);
}
