/*
 * Describes one sort option as a set of plain string properties: Chinese and English names, an id
 * and a key reached through the implemented interfaces, plus default reverse, filter, default
 * selection and field. Every accessor just stores or returns its field, so each value is null
 * until set. No parsing is done, and mDefaultReverse and mDefaultSelect stay strings rather than
 * flags.
 */
package com.drarorel.android.cnkimoble.util.odatajson.sort;

import com.drarorel.android.cnkimoble.util.odatajson.CnName;
import com.drarorel.android.cnkimoble.util.odatajson.EnName;
import com.drarorel.android.cnkimoble.util.odatajson.GetId;
import com.drarorel.android.cnkimoble.util.odatajson.Getkey;
import com.drarorel.android.cnkimoble.util.odatajson.SetId;
import com.drarorel.android.cnkimoble.util.odatajson.SetKey;

public class BaseSort implements CnName,EnName,SetId,GetId,SetKey,Getkey {

    private String mCnName;
    private String mEnName;
    private String mId;
    private String mKey;
    private String mDefaultReverse;
    private String mFilter;
    private String mDefaultSelect;
    private String mField;

    @Override
    public String getCnName() {
        return mCnName;
    }

    public String getDefaultReverse() {
        return mDefaultReverse;
    }

    public String getDefaultSelect() {
        return mDefaultSelect;
    }

    @Override
    public String getEnName() {
        return mEnName;
    }

    public String getField() {
        return mField;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    /**
     * Named getfilter and setfilter in lower case, unlike the other accessors, so callers must use
     * this exact spelling.
     */
    public String getfilter() {
        return mFilter;
    }

    @Override
    public void setCnName(String pCnName) {
        this.mCnName = pCnName;
    }

    public void setDefaultReverse(String pDefaultReverse) {
        this.mDefaultReverse = pDefaultReverse;
    }

    public void setDefaultSelect(String pDefaultSelect) {
        this.mDefaultSelect = pDefaultSelect;
    }

    @Override
    public void setEnName(String pEnName) {
        this.mEnName = pEnName;
    }

    public void setField(String pField) {
        this.mField = pField;
    }

    @Override
    public void setId(String pId) {
        this.mId = pId;
    }

    @Override
    public void setKey(String pKey) {
        this.mKey = pKey;
    }

    public void setfilter(String pfilter) {
        this.mFilter = pfilter;
    }
}
