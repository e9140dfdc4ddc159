/*
 * Collects author entries from the JSON array stored under the key given at construction, parsing
 * each element with a new AuthorObjectParser and storing the result by id in a TreeMap ordered by
 * ParserCompare.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.author.BaseAuthor;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorParser extends Parser {

    private String mKey;
    /**
     * Kept between calls, so calling parserOdataJson twice merges both arrays into one map; a
     * later entry with the same id replaces the earlier one.
     */
    private Map<String, BaseAuthor> mAuthorObject = new TreeMap<>(new ParserCompare());

    public AuthorParser(String key) {
        super();
        mKey = key;
    }

    @Override
    public Object parserOdataJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        if (TextUtils.isEmpty(mKey)) {
            return null;
        }
        if (!json.has(mKey)) {
            return null;
        }
        try {
            JSONArray searchArray = json.getJSONArray(mKey);
            if (searchArray == null) {
                return null;
            }
            for (int i = 0; i < searchArray.length(); i++) {
                JSONObject valueObject = searchArray.getJSONObject(i);
                if (valueObject == null) {
                    continue;
                }
                AuthorObjectParser authorObjectParser = new AuthorObjectParser();
                authorObjectParser.parser(valueObject);
                BaseAuthor baseAuthor = authorObjectParser.getObject();
                if (baseAuthor == null) {
                    continue;
                }
                // Entries without an id are dropped, since the id is the map key.
                if (TextUtils.isEmpty(baseAuthor.getId())) {
                    continue;
                }
                mAuthorObject.put(baseAuthor.getId(), baseAuthor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAuthorObject;
    }
}
