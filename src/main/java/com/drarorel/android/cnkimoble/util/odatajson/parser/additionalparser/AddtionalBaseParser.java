package com.drarorel.android.cnkimoble.util.odatajson.parser.additionalparser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.publication.Additional;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a publication's "additional" array into Additional items. Null input or any exception
 * gives null.
 */
public class AddtionalBaseParser {

    public List<Additional> parserAdditional(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        try {
            List<Additional> additionals = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                Additional additional = new Additional();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    switch (key) {
                        case "id":
                            additional.setId(jsonObject.getString(key));
                            break;
                        case "key":
                            additional.setKey(jsonObject.getString(key));
                            break;
                        case "name_cn":
                            additional.setCnName(jsonObject.getString(key));
                            break;
                        case "name_en":
                            additional.setEnName(jsonObject.getString(key));
                            break;
                        case "filter":
                            additional.setFilter(jsonObject.getString(key));
                            break;
                        case "defaultSelect":
                            additional.setDefaultSelect(jsonObject.getString(key));
                            break;
                        default:
                            break;
                    }
                }
                additionals.add(additional);
            }
            return additionals;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
