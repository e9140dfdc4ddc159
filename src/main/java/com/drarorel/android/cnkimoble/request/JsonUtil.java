/*
 * Builds request bodies from key and value pairs and reads single fields from replies, using
 * org.json. Errors never reach the caller. When building, a JSONException ends the loop and the
 * pairs added so far are returned. When reading, a failure gives "".
 */
package com.drarorel.android.cnkimoble.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 请求参数与返回结果的 json 处理
 */
public class JsonUtil {

    /**
     * 由 键,值,键,值... 组成 json 对象串；值为 null 的键不写入
     */
    public static String toJson(Object... keyValues) {
        JSONObject object = new JSONObject();
        try {
            // The condition i + 1 < length drops a trailing key that has no value: ("a", 1, "b")
            // gives {"a":1}. The same holds for ("a", 1, "b", null), because null values are
            // skipped.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i] == null || keyValues[i + 1] == null) {
                    continue;
                }
                object.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * json 对象串中 key 的值（文本形式）；串不是 json 对象或没有该键时返回 ""
     */
    public static String getFieldValue(String json, String key) {
        if (TextUtils.isEmpty(json) || key == null) {
            return "";
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                if (object.has(key) && !object.isNull(key)) {
                    // Non-string values come back as text: the number 5 as "5", a nested object as
                    // its json text. A json null gives "".
                    return object.get(key).toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Object value = new JSONTokener(text).nextValue();
            // Only an object or an array counts as json; a bare number or a quoted string gives
            // false.
            return value instanceof JSONObject || value instanceof org.json.JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }
}
