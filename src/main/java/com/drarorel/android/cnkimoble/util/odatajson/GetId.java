/*
 * Read access to an entry's id, as a string.
 */
package com.drarorel.android.cnkimoble.util.odatajson;

public interface GetId {

    String getId();
}
