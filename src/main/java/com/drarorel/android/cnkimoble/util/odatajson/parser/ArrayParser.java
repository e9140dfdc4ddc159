package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.CnName;
import com.drarorel.android.cnkimoble.util.odatajson.EnName;
import com.drarorel.android.cnkimoble.util.odatajson.SetId;
import com.drarorel.android.cnkimoble.util.odatajson.SetKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses an array of config objects into one T each, from newItem: "id", "key", "name_cn" and
 * "name_en" are set here, every other key goes to setValue. Null input or any exception gives null.
 */
public abstract class ArrayParser<T extends SetId & SetKey & CnName & EnName> {

    protected List<T> parserArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        try {
            List<T> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                T item = newItem();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    switch (key) {
                        case "id":
                            item.setId(jsonObject.getString(key));
                            break;
                        case "key":
                            item.setKey(jsonObject.getString(key));
                            break;
                        case "name_cn":
                            item.setCnName(jsonObject.getString(key));
                            break;
                        case "name_en":
                            item.setEnName(jsonObject.getString(key));
                            break;
                        default:
                            setValue(item, key, jsonObject.getString(key));
                            break;
                    }
                }
                list.add(item);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected abstract T newItem();

    /**
     * Sets the item's member that the key names; a key the item has no member for is passed over.
     */
    protected abstract void setValue(T item, String key, String value);
}
