/*
 * Builds, once at construction, the search types and field labels that the search screen shows,
 * read from the "Literatures" entry of the shared configuration object. init walks each
 * ODataTypeEx in that map. It skips types that are hidden, have no fields, or lack a name in the
 * current language. For each type it keeps, it adds the name to mAllName and the field labels to
 * mNameObjectMap, and sets it as the default when it is flagged. The getters only read these
 * fields, so results reflect the configuration as it was when the object was created.
 */
package com.drarorel.android.cnkimobile.search;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.odatajson.Config2Object;
import com.drarorel.android.cnkimoble.util.odatajson.ConfigObjectGet;
import com.drarorel.android.cnkimoble.util.odatajson.field.BaseField;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.BaseOdataType;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.ODataTypeEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigOdata2UIHelp implements ConfigOdata2UI {

    protected Map<String, BaseOdataType> mAllType = null;
    protected List<String> mAllName = new ArrayList<>();
    /**
     * Maps a type name to its field labels; it is created on the first type kept, so it stays null
     * when no type qualifies.
     */
    protected Map<String, List<String>> mNameObjectMap = null;

    /**
     * Stays an empty string until a kept type is flagged as the default; if several are flagged,
     * the last one visited wins.
     */
    protected String mDefaultSelectedName = "";

    public ConfigOdata2UIHelp(){
        init();
    }

    /**
     * Returns labels for the current language only: Chinese names under CHINESE_SIMPLE, English
     * names under ENGLISH. Fields with no label for that language, and every field under any other
     * locale, are dropped, so the list may be empty.
     */
    private List<String> getField(ODataTypeEx type){
        if(type.getFields() == null){return null;}
        List<String> strs = new ArrayList<>();
        for(BaseField field : type.getFields()){
            if(field == null){continue;}
            String name = null;
            switch (CnkiApplication.mLocal) {
                case CHINESE_SIMPLE:
                    name = field.getCnName();
                    break;
                case ENGLISH:
                    name = field.getEnName();
                    break;
                default:
                    break;
            }
            if(TextUtils.isEmpty(name)){
                continue;
            }
            strs.add(name);
        }
        return strs;
    }

    private void init() {
        ConfigObjectGet object = Config2Object.getInstance().getConfigObject();
        if(object == null){return;}
        Map<String, Object> values = object.getAllOdatabject();
        if(values == null){return;}

        Object objectData = values.get("Literatures");
        if(objectData == null){return;}
        if(objectData instanceof Map){
            mAllType = Map.class.<Map<String, BaseOdataType>>cast(objectData);
        }

        if(mAllType == null){ return;}

        for(Map.Entry<String, BaseOdataType> entry: mAllType.entrySet()){
            BaseOdataType type = entry.getValue();
            if(type == null){continue;}

            ODataTypeEx odataType = null;
            if(type instanceof ODataTypeEx){
                odataType = ODataTypeEx.class.cast(type);
            }

            if(odataType == null){continue;}

            String show = odataType.getShow();
            // A type is kept when show is empty or trims to "1"; any other value hides it.
            if(!TextUtils.isEmpty(show) && !"1".equals(show.trim())){
                continue;
            }

            List<BaseField> fields = odataType.getFields();
            if(fields == null || fields.size() < 1){
                continue;
            }

            String key = null;
            switch (CnkiApplication.mLocal) {
                case CHINESE_SIMPLE:
                    key = odataType.getCnName();
                    break;
                case ENGLISH:
                    key = odataType.getEnName();
                    break;
                default:
                    break;
            }

            if(TextUtils.isEmpty(key)){
                continue;
            }

            List<String> fieldName = getField(odataType);
            if(fieldName != null){
                if(mNameObjectMap == null){
                    mNameObjectMap = new HashMap<>();
                }
                mNameObjectMap.put(key, fieldName);
            }

            String defaultSelected = odataType.getDefualtSelected();
            if(!TextUtils.isEmpty(defaultSelected)
                    && "1".equals(defaultSelected.trim())){
                mDefaultSelectedName = key;
            }

            mAllName.add(key);
        }
    }

    @Override
    public List<String> getOdataNames() {
        // Returns the internal list itself, in the iteration order of the configuration map.
        return mAllName;
    }

    @Override
    public String getOdataType(String name) {
        return null;
    }

    @Override
    public List<String> getFields(String odataName) {
        // Returns null for an empty name, when no type was kept, or when the map has no entry for
        // the name.
        if(TextUtils.isEmpty(odataName)){return null;}

        if(mNameObjectMap == null){ return null;}

        return mNameObjectMap.get(odataName);
    }

    @Override
    public String getDefaultSelectName() {
        return mDefaultSelectedName;
    }
}
