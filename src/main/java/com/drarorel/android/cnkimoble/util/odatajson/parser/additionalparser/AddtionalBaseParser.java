/*
 * Relies on ArrayParser for the loop and for id, key and both names; this class supplies the item
 * and the two extra keys.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.additionalparser;

import com.drarorel.android.cnkimoble.util.odatajson.parser.ArrayParser;
import com.drarorel.android.cnkimoble.util.odatajson.publication.Additional;

import java.util.List;

import org.json.JSONArray;

/**
 * Parses a publication's "additional" array into Additional items. Null input or any exception
 * gives null.
 */
public class AddtionalBaseParser extends ArrayParser<Additional> {

    public List<Additional> parserAdditional(JSONArray jsonArray) {
        return parserArray(jsonArray);
    }

    /**
     * Makes a new item for each json object, so items never share state.
     */
    @Override
    protected Additional newItem() {
        return new Additional();
    }

    @Override
    protected void setValue(Additional additional, String key, String value) {
        // Only filter and defaultSelect are kept; any other key is dropped without an error.
        switch (key) {
            case "filter":
                additional.setFilter(value);
                break;
            case "defaultSelect":
                additional.setDefaultSelect(value);
                break;
            default:
                break;
        }
    }
}
