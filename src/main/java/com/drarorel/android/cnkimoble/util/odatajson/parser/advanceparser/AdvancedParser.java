/*
 * Declares a single call that reads a json object into an Advanced.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.advanceparser;

import com.drarorel.android.cnkimoble.util.odatajson.advanced.Advanced;

import org.json.JSONObject;

public interface AdvancedParser {

    Advanced advancedParser(JSONObject jsonObject);
}
