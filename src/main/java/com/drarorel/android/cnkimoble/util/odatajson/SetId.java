/*
 * Write access to an entry's id, given as a string.
 */
package com.drarorel.android.cnkimoble.util.odatajson;

public interface SetId {

    void setId(String id);
}
