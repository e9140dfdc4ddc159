/*
 * Marker interface that declares no members.
 */
package com.drarorel.android.cnkimobile.library.interfaces;

public interface LibraryMarker {
}
