/*
 * Second layer of the author parsing chain: for each top-level JSON key that
 * AuthorObjectBaseParser visits, it maps display and search settings onto a BaseAuthorEx. Plain
 * string keys go straight to setters, while the nested Advanced object and the sort and field
 * arrays are handed to new BaseAdvancedParser, BaseSortParser and AuthorFieldParser instances.
 * Subclasses override parserAuthorObjectEx again, call super first, then handle their own keys, so
 * each key passes through every layer in turn.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.author.BaseAuthor;
import com.drarorel.android.cnkimoble.util.odatajson.author.BaseAuthorEx;
import com.drarorel.android.cnkimoble.util.odatajson.parser.advanceparser.BaseAdvancedParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser.AuthorFieldParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.sortparser.BaseSortParser;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AuthorObectBaseExParser extends AuthorObjectBaseParser {
    /**
     * Called once per key from the base parser loop; the super call runs the empty base hook, and
     * keys not listed here, such as id and key, fall through the switch untouched.
     */
    @Override
    protected void parserAuthorObjectEx(String keys, BaseAuthor baseAuthor, JSONObject json) {
        super.parserAuthorObjectEx(keys, baseAuthor, json);
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        if (baseAuthor == null) {
            return;
        }
        if (json == null) {
            return;
        }
        // The author object comes from initPublicationBase, so this cast succeeds only for
        // subclasses that create a BaseAuthorEx; any other type makes the method return without
        // reading the key.
        BaseAuthorEx baseAuthorEx = null;
        try {
            if (baseAuthor instanceof BaseAuthorEx) {
                baseAuthorEx = BaseAuthorEx.class.cast(baseAuthor);
            }
            if (baseAuthorEx == null) {
                return;
            }
            switch (keys) {
                case "name_cn":
                    baseAuthorEx.setCnName(json.getString(keys));
                    break;
                case "name_en":
                    baseAuthorEx.setEnName(json.getString(keys));
                    break;
                case "show":
                    baseAuthorEx.setShow(json.getString(keys));
                    break;
                case "queryfield":
                    baseAuthorEx.setQueryField(json.getString(keys));
                    break;
                case "type":
                    baseAuthorEx.setType(json.getString(keys));
                    break;
                case "showLineNumber":
                    baseAuthorEx.setShowLineNumber(json.getString(keys));
                    break;
                case "showAdvancedExpand":
                    baseAuthorEx.setShowAdvancedExpand(json.getString(keys));
                    break;
                case "showAdvancedLanguage":
                    baseAuthorEx.setShowAdvancedLanguage(json.getString(keys));
                    break;
                case "showCreatorCode":
                    baseAuthorEx.setShowCreatorCode(json.getString(keys));
                    break;
                case "defaultSelect":
                    baseAuthorEx.setDefaultSelect(json.getString(keys));
                    break;
                case "Advanced":
                    parserAdvanced(baseAuthorEx,json.getJSONObject(keys));
                    break;
                case "sort":
                    parserSort(baseAuthorEx,json.getJSONArray(keys));
                    break;
                case "field":
                    parserField(baseAuthorEx,json.getJSONArray(keys));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier Advanced value with a new parse of the nested object; if the nested
     * parser throws, the setter is never reached and the old value stays.
     */
    protected void parserAdvanced(BaseAuthorEx baseAuthorEx, JSONObject json) {
        if (baseAuthorEx == null) {
            return;
        }
        if (json == null) {
            return;
        }
        try {
            baseAuthorEx.setAdvanced(new BaseAdvancedParser().advancedParser(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void parserSort(BaseAuthorEx baseAuthorEx, JSONArray json) {
        if (baseAuthorEx == null) {
            return;
        }
        if (json == null) {
            return;
        }
        try {
            baseAuthorEx.setSort(new BaseSortParser().sortParser(json));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses AuthorFieldParser rather than a generic field parser for the author field array; as
     * with the sort helper, a throw leaves the previous list in place.
     */
    protected void parserField(BaseAuthorEx baseAuthorEx, JSONArray json) {
        if (baseAuthorEx == null) {
            return;
        }
        if (json == null) {
            return;
        }
        try {
            baseAuthorEx.setField(new AuthorFieldParser().parserField(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
