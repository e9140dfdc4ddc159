/*
 * Turns a JSON array of sort objects into BaseSort items. sortParser delegates to the inherited
 * parserArray, and this class supplies the item type through newItem and the key-to-setter mapping
 * through setValue.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.sortparser;

import com.drarorel.android.cnkimoble.util.odatajson.parser.ArrayParser;
import com.drarorel.android.cnkimoble.util.odatajson.sort.BaseSort;

import java.util.List;

import org.json.JSONArray;

/**
 * Parses an array of sort objects into BaseSort items. Null input or any exception gives null.
 */
public class BaseSortParser extends ArrayParser<BaseSort> implements SortParser {

    @Override
    public List<BaseSort> sortParser(JSONArray jsonArray) {
        return parserArray(jsonArray);
    }

    @Override
    protected BaseSort newItem() {
        return new BaseSort();
    }

    @Override
    protected void setValue(BaseSort sort, String key, String value) {
        // Values arrive as strings, and only these four keys are copied, each to its own setter. A
        // key spelled any other way leaves that field unset.
        switch (key) {
            case "defaultReverse":
                sort.setDefaultReverse(value);
                break;
            case "filter":
                sort.setfilter(value);
                break;
            case "defaultSelect":
                sort.setDefaultSelect(value);
                break;
            case "field":
                sort.setField(value);
                break;
            default:
                break;
        }
    }
}
