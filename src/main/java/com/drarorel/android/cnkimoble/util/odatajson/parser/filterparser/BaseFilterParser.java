package com.drarorel.android.cnkimoble.util.odatajson.parser.filterparser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.odatatype.odatafilter.BaseFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses an array of filter objects into BaseFilter items. Null input or any exception gives null.
 */
public class BaseFilterParser implements FilterParser {

    @Override
    public List<BaseFilter> filterParser(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        try {
            List<BaseFilter> filterList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                BaseFilter filter = new BaseFilter();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    switch (key) {
                        case "id":
                            filter.setId(jsonObject.getString(key));
                            break;
                        case "key":
                            filter.setKey(jsonObject.getString(key));
                            break;
                        case "name":
                            filter.setName(jsonObject.getString(key));
                            break;
                        case "name_cn":
                            filter.setCnName(jsonObject.getString(key));
                            break;
                        case "name_en":
                            filter.setEnName(jsonObject.getString(key));
                            break;
                        case "field":
                            filter.setField(jsonObject.getString(key));
                            break;
                        case "order":
                            filter.setOrder(jsonObject.getString(key));
                            break;
                        case "group":
                            filter.setGroup(jsonObject.getString(key));
                            break;
                        default:
                            break;
                    }
                }
                filterList.add(filter);
            }
            return filterList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
