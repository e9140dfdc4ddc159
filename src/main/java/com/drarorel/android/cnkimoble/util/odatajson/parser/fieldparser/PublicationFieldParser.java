package com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.publication.publicationfield.PublicationField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses an array of publication field objects into PublicationField items. Null input or any
 * exception gives null.
 */
public class PublicationFieldParser implements FieldParser {

    @Override
    public List parserField(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        try {
            List<PublicationField> fieldList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                PublicationField field = new PublicationField();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    switch (key) {
                        case "id":
                            field.setId(jsonObject.getString(key));
                            break;
                        case "key":
                            field.setKey(jsonObject.getString(key));
                            break;
                        case "name_cn":
                            field.setCnName(jsonObject.getString(key));
                            break;
                        case "name_en":
                            field.setEnName(jsonObject.getString(key));
                            break;
                        case "field":
                            field.setField(jsonObject.getString(key));
                            break;
                        case "filter":
                            field.setFilter(jsonObject.getString(key));
                            break;
                        case "defaultSelect":
                            field.setDefaultSelect(jsonObject.getString(key));
                            break;
                        default:
                            break;
                    }
                }
                fieldList.add(field);
            }
            return fieldList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
