package com.drarorel.android.cnkimoble.util.odatajson.parser.sortparser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.sort.BaseSort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses an array of sort objects into BaseSort items. Null input or any exception gives null.
 */
public class BaseSortParser implements SortParser {

    @Override
    public List<BaseSort> sortParser(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        try {
            List<BaseSort> sortList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                BaseSort sort = new BaseSort();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    switch (key) {
                        case "id":
                            sort.setId(jsonObject.getString(key));
                            break;
                        case "key":
                            sort.setKey(jsonObject.getString(key));
                            break;
                        case "name_cn":
                            sort.setCnName(jsonObject.getString(key));
                            break;
                        case "name_en":
                            sort.setEnName(jsonObject.getString(key));
                            break;
                        case "defaultReverse":
                            sort.setDefaultReverse(jsonObject.getString(key));
                            break;
                        case "filter":
                            sort.setfilter(jsonObject.getString(key));
                            break;
                        case "defaultSelect":
                            sort.setDefaultSelect(jsonObject.getString(key));
                            break;
                        case "field":
                            sort.setField(jsonObject.getString(key));
                            break;
                        default:
                            break;
                    }
                }
                sortList.add(sort);
            }
            return sortList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
