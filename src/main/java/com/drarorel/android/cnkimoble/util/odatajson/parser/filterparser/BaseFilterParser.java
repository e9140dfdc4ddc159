/*
 * Supplies BaseFilter items to ArrayParser, which reads id, key and both names; this class adds
 * name, field, order and group.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.filterparser;

import com.drarorel.android.cnkimoble.util.odatajson.odatatype.odatafilter.BaseFilter;
import com.drarorel.android.cnkimoble.util.odatajson.parser.ArrayParser;

import java.util.List;

import org.json.JSONArray;

/**
 * Parses an array of filter objects into BaseFilter items. Null input or any exception gives null.
 */
public class BaseFilterParser extends ArrayParser<BaseFilter> implements FilterParser {

    /**
     * The result is null when the array is null or any element fails to read, and never a partial
     * list.
     */
    @Override
    public List<BaseFilter> filterParser(JSONArray jsonArray) {
        return parserArray(jsonArray);
    }

    @Override
    protected BaseFilter newItem() {
        return new BaseFilter();
    }

    @Override
    protected void setValue(BaseFilter filter, String key, String value) {
        // Other keys are dropped. Values arrive as strings, so a numeric order such as 3 is stored
        // as "3".
        switch (key) {
            case "name":
                filter.setName(value);
                break;
            case "field":
                filter.setField(value);
                break;
            case "order":
                filter.setOrder(value);
                break;
            case "group":
                filter.setGroup(value);
                break;
            default:
                break;
        }
    }
}
