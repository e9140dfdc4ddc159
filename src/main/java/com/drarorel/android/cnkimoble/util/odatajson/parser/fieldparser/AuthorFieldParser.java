/*
 * Supplies AuthorField objects to BaseFieldParser and reads two author-only keys through
 * parserFieldEx, one key per call.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser;

import com.drarorel.android.cnkimoble.util.odatajson.field.AuthorField;
import com.drarorel.android.cnkimoble.util.odatajson.field.BaseField;

import org.json.JSONObject;

/**
 * Parses the author fields: BaseField's keys plus filter_en and order_prior.
 */
public class AuthorFieldParser extends BaseFieldParser {

    /**
     * Returns a new AuthorField on every call.
     */
    @Override
    protected BaseField getBaseField() {
        return new AuthorField();
    }

    @Override
    protected void parserFieldEx(String key, BaseField baseField, JSONObject jsonObject) {
        // Anything other than an AuthorField is left untouched, so the cast below cannot fail.
        if (!(baseField instanceof AuthorField)) {
            return;
        }
        AuthorField field = (AuthorField) baseField;
        // A failing read is printed and skips only this key; getString turns a numeric value into
        // its text.
        try {
            switch (key) {
                case "filter_en":
                    field.setFilterEn(jsonObject.getString(key));
                    break;
                case "order_prior":
                    field.setOrderPrior(jsonObject.getString(key));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
