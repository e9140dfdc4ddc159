/*
 * Read access to an entry's name, as a string.
 */
package com.drarorel.android.cnkimoble.util.odatajson;

public interface GetName {

    String getName();
}
