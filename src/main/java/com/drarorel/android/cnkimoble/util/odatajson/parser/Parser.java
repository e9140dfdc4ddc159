package com.drarorel.android.cnkimoble.util.odatajson.parser;

import org.json.JSONObject;

/**
 * Reads one part of the OData config json; each subclass reads the array under its own key.
 */
public abstract class Parser {

	public abstract Object parserOdataJson(JSONObject json);
}
