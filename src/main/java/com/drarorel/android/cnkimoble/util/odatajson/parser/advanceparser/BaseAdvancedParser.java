/*
 * Turns a JSON object with optional "data", "match" and "relation" arrays into one Advanced
 * holding a list of BaseData, BaseMatch and BaseRelation items. advancedParser walks the top-level
 * keys and hands each recognised array to its private parser. Each parser builds one item per
 * array element and copies the known string keys into it. A failure inside an item parser yields a
 * null list for that section only. A failure while reading a top-level value makes the whole call
 * return null.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser.advanceparser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.advanced.Advanced;
import com.drarorel.android.cnkimoble.util.odatajson.advanced.BaseData;
import com.drarorel.android.cnkimoble.util.odatajson.advanced.BaseMatch;
import com.drarorel.android.cnkimoble.util.odatajson.advanced.BaseRelation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseAdvancedParser implements AdvancedParser {
    /**
     * Holds the result of the latest advancedParser call; it is replaced at the start of every
     * call, so an earlier returned Advanced is never changed by a later call.
     */
    private Advanced mAdvanced;

    /**
     * Returns null for a null input or on any exception at the top level; otherwise it returns an
     * Advanced whose lists are set only for the keys present, so a missing "match" key leaves the
     * match list as Advanced's default.
     */
    @Override
    public Advanced advancedParser(JSONObject jsonObject) {
        if (jsonObject == null){
            return null;
        }
        try {
            mAdvanced = new Advanced();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                // Empty keys are skipped so they never reach the switch.
                if (TextUtils.isEmpty(key)){
                    continue;
                }
                // Unrecognised keys fall through with no effect; for
                // {"data":[{"id":"1"}],"extra":2} the result has one BaseData with id "1", and
                // "extra" is ignored.
                switch (key) {
                    case "data": {
                        // getJSONArray throws if the value is not an array, for example
                        // "data":"x", and the catch below then discards everything parsed so far
                        // and returns null.
                        List<BaseData> dataList = parserData(jsonObject.getJSONArray(key));
                        mAdvanced.setDataList(dataList);
                        break;
                    }
                    case "match": {
                        List<BaseMatch> matchList = parserMatch(jsonObject.getJSONArray(key));
                        mAdvanced.setMatchList(matchList);
                        break;
                    }
                    case "relation": {
                        List<BaseRelation> relationList = parserRelation(jsonObject.getJSONArray(key));
                        mAdvanced.setRelationList(relationList);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mAdvanced;
    }
    /**
     * Builds one BaseData per array element; an empty array gives an empty list, and any exception
     * gives null for the whole list rather than a partial one.
     */
    private List<BaseData> parserData(JSONArray jsonArray){
        if (jsonArray == null){
            return null;
        }
        try {
            List<BaseData> lists = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws when an element is not an object, such as a bare string, so
                // one bad element makes the whole list null.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null){
                    continue;
                }
                BaseData baseData = new BaseData();

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    if (TextUtils.isEmpty(key)){
                        continue;
                    }
                    switch (key){
                        case "id":
                            // Android's getString turns non-string values such as 5 or true into
                            // "5" or "true", so numeric ids are still accepted.
                            baseData.setId(jsonObject.getString(key));
                            break;
                        case "name_cn":{
                            baseData.setCnName(jsonObject.getString(key));
                            break;
                        }
                        case "name_en":{
                            baseData.setEnName(jsonObject.getString(key));
                            break;
                        }
                        case "key":{
                            baseData.setKey(jsonObject.getString(key));
                            break;
                        }
                        case "field":{
                            baseData.setField(jsonObject.getString(key));
                            break;
                        }
                        case "input":{
                            baseData.setInput(jsonObject.getString(key));
                            break;
                        }
                    }
                }
                // The item is added even when none of its keys matched, leaving it with only
                // default fields.
                lists.add(baseData);
            }
            return lists;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same walk as parserData, but it reads "value" instead of "field" and "input"; the error and
     * empty-input rules are the same.
     */
    private List<BaseMatch> parserMatch(JSONArray jsonArray){
        if (jsonArray == null){
            return null;
        }
        try {
            List<BaseMatch> lists = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null){
                    continue;
                }
                BaseMatch baseMatch = new BaseMatch();

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    if (TextUtils.isEmpty(key)){
                        continue;
                    }
                    switch (key){
                        case "id":
                            baseMatch.setId(jsonObject.getString(key));
                            break;
                        case "name_cn":{
                            baseMatch.setCnName(jsonObject.getString(key));
                            break;
                        }
                        case "name_en":{
                            baseMatch.setEnName(jsonObject.getString(key));
                            break;
                        }
                        case "key":{
                            baseMatch.setKey(jsonObject.getString(key));
                            break;
                        }
                        case "value":{
                            baseMatch.setValue(jsonObject.getString(key));
                            break;
                        }
                    }
                }
                lists.add(baseMatch);
            }
            return lists;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the same keys as parserMatch into BaseRelation items; a null or failed parse returns
     * null for the list.
     */
    private List<BaseRelation> parserRelation(JSONArray jsonArray){
        if (jsonArray == null){
            return null;
        }
        try {
            List<BaseRelation> lists = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null){
                    continue;
                }
                BaseRelation baseRelation = new BaseRelation();

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    if (TextUtils.isEmpty(key)){
                        continue;
                    }
                    switch (key){
                        case "id":
                            baseRelation.setId(jsonObject.getString(key));
                            break;
                        case "name_cn":{
                            baseRelation.setCnName(jsonObject.getString(key));
                            break;
                        }
                        case "name_en":{
                            baseRelation.setEnName(jsonObject.getString(key));
                            break;
                        }
                        case "key":{
                            baseRelation.setKey(jsonObject.getString(key));
                            break;
                        }
                        case "value":{
                            baseRelation.setValue(jsonObject.getString(key));
                            break;
                        }
                    }
                }
                lists.add(baseRelation);
            }
            return lists;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
