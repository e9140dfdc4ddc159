/*
 * Contract for turning a JSON array into a list of BaseFilter items; implementations choose the
 * mapping.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.filterparser;

import com.drarorel.android.cnkimoble.util.odatajson.odatatype.odatafilter.BaseFilter;

import java.util.List;

import org.json.JSONArray;

public interface FilterParser {

    List<BaseFilter> filterParser(JSONArray jsonArray);
}
