package com.drarorel.android.cnkimoble.util.odatajson.advanced;

/**
 * One data entry of the advanced search: the field it searches and its input.
 */
public interface Data {

	String getField();

	void setField(String field);

	String getInput();

	void setInput(String input);
}
