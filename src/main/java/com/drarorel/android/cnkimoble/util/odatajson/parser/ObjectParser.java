package com.drarorel.android.cnkimoble.util.odatajson.parser;

import org.json.JSONObject;

/**
 * Parses one json object into a T, which getObject then returns.
 */
public interface ObjectParser<T> {

	void parser(JSONObject json);

	T getObject();
}
