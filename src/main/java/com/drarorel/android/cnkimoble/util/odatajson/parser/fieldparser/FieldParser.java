/*
 * Declares one call that turns a json array into a raw list of fields.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser;

import java.util.List;

import org.json.JSONArray;

public interface FieldParser {

    List parserField(JSONArray jsonArray);
}
