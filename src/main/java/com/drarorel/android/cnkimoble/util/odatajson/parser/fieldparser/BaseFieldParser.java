/*
 * Parses a JSON array of field descriptions into a list of BaseField objects, one per array
 * element. It uses two extension points. getBaseField lets a subclass supply a subtype of
 * BaseField. parserFieldEx is called for every key so a subclass can read keys of its own. Any
 * exception returns null instead of a partial list.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.field.BaseField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFieldParser implements FieldParser {

    /**
     * The list holds whatever getBaseField returns, one per element in array order; values for
     * known keys are stored as strings, including flags such as "supportFuzzy".
     */
    @Override
    public List parserField(JSONArray jsonArray) {
        if (jsonArray == null){
            return null;
        }
        try {
            List<BaseField> baseFieldList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null){
                    continue;
                }
                // The factory hook is called once per element, so each entry is a separate object
                // created before any key is read.
                BaseField baseField = getBaseField();

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    if (TextUtils.isEmpty(key)){
                        continue;
                    }
                    switch (key){
                        case "id":
                            baseField.setId(jsonObject.getString(key));
                            break;
                        case "name_cn":{
                            baseField.setCnName(jsonObject.getString(key));
                            break;
                        }
                        case "name_en":{
                            baseField.setEnName(jsonObject.getString(key));
                            break;
                        }
                        case "key":{
                            baseField.setKey(jsonObject.getString(key));
                            break;
                        }
                        case "field":{
                            baseField.setField(jsonObject.getString(key));
                            break;
                        }
                        case "filter":{
                            baseField.setFilter(jsonObject.getString(key));
                            break;
                        }
                        case "defaultSelect":{
                            baseField.setDefaultSelect(jsonObject.getString(key));
                            break;
                        }
                        case "defaultSearch":{
                            baseField.setDefaultSearch(jsonObject.getString(key));
                            break;
                        }
                        case "supportFuzzy":{
                            baseField.setSupportFuzzy(jsonObject.getString(key));
                            break;
                        }
                        case "supportPrecise":{
                            baseField.setSupportPrecise(jsonObject.getString(key));
                            break;
                        }
                    }
                    // The hook runs after the switch for every non-empty key, including the ones
                    // already handled, so an override can replace a value the switch just set.
                    parserFieldEx(key,baseField,jsonObject);
                }
                baseFieldList.add(baseField);
            }
            return baseFieldList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析出继承对象
     */
    protected BaseField getBaseField(){
        // Overrides must return a new object on each call; returning one shared instance would
        // make every list entry the same object, carrying the last element's values.
        return new BaseField();
    }

    /**
     * 让继承类能够解析额外字段
     */
    protected void parserFieldEx(String key,BaseField baseField,JSONObject jsonObject){

    }
}
