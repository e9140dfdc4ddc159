/*
 * Supplies LiteratureField objects to BaseFieldParser and reads three literature-only keys through
 * parserFieldEx, one key per call.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser;

import com.drarorel.android.cnkimoble.util.odatajson.field.BaseField;
import com.drarorel.android.cnkimoble.util.odatajson.field.LiteratureField;

import org.json.JSONObject;

/**
 * Parses the literature fields: BaseField's keys plus autoTranslation, filter_en and order_prior.
 */
public class LiteratureFieldParser extends BaseFieldParser {

    /**
     * Returns a new LiteratureField on every call.
     */
    @Override
    protected BaseField getBaseField() {
        return new LiteratureField();
    }

    @Override
    protected void parserFieldEx(String key, BaseField baseField, JSONObject jsonObject) {
        // Other object types are left as they are, which keeps the cast below from failing.
        if (!(baseField instanceof LiteratureField)) {
            return;
        }
        LiteratureField field = (LiteratureField) baseField;
        // A failing read is printed and skips only this key; any other key, including the shared
        // ones, is ignored here.
        try {
            switch (key) {
                case "autoTranslation":
                    field.setAutoTranslation(jsonObject.getString(key));
                    break;
                case "filter_en":
                    field.setFilter_en(jsonObject.getString(key));
                    break;
                case "order_prior":
                    field.setOrder_prior(jsonObject.getString(key));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
