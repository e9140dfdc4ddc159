/*
 * Write access to an entry's name, given as a string.
 */
package com.drarorel.android.cnkimoble.util.odatajson;

public interface SetName {

    void setName(String name);
}
