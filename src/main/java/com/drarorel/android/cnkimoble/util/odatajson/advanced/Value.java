/*
 * Read and write access to an entry's value, as a string.
 */
package com.drarorel.android.cnkimoble.util.odatajson.advanced;

public interface Value {

	String getValue();

	void setValue(String value);
}
