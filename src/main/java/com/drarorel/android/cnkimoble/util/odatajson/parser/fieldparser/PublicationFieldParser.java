/*
 * Builds PublicationField items through ArrayParser, which handles id, key and both names; this
 * class adds field, filter and defaultSelect.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser;

import com.drarorel.android.cnkimoble.util.odatajson.parser.ArrayParser;
import com.drarorel.android.cnkimoble.util.odatajson.publication.publicationfield.PublicationField;

import java.util.List;

import org.json.JSONArray;

/**
 * Parses an array of publication field objects into PublicationField items. Null input or any
 * exception gives null.
 */
public class PublicationFieldParser extends ArrayParser<PublicationField> implements FieldParser {

    /**
     * Returns a raw List to match FieldParser; its elements are PublicationField, and the result
     * is null when the array is null or any element fails to read.
     */
    @Override
    public List parserField(JSONArray jsonArray) {
        return parserArray(jsonArray);
    }

    @Override
    protected PublicationField newItem() {
        return new PublicationField();
    }

    @Override
    protected void setValue(PublicationField field, String key, String value) {
        // Keys other than the three named here are dropped.
        switch (key) {
            case "field":
                field.setField(value);
                break;
            case "filter":
                field.setFilter(value);
                break;
            case "defaultSelect":
                field.setDefaultSelect(value);
                break;
            default:
                break;
        }
    }
}
