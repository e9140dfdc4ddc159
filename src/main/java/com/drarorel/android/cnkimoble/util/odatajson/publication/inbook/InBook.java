/*
 * Holds one query setup as plain mutable state: a type, an enable field, a query field, and lists
 * of fields and sort options. Each getter returns the same reference that was set, with no copy or
 * check, so the lists are shared with the caller that passed them in and stay null until set.
 */
package com.drarorel.android.cnkimoble.util.odatajson.publication.inbook;

import com.drarorel.android.cnkimoble.util.odatajson.field.BaseField;
import com.drarorel.android.cnkimoble.util.odatajson.sort.BaseSort;

import java.util.List;

public class InBook {
    private String              mType;
    private String              mEnableField;
    private String              mQueryfield;
    /**
     * Spelled mFiled as it stands; it is read and written only through getFiled and setFiled.
     */
    private List<BaseField>     mFiled;
    private List<BaseSort>      mSort;


    public String getEnableField() {
        return mEnableField;
    }

    public List<BaseField> getFiled() {
        return mFiled;
    }

    public String getQueryfield() {
        return mQueryfield;
    }

    public List<BaseSort> getSort() {
        return mSort;
    }

    public String getType() {
        return mType;
    }

    public void setEnableField(String pEnableField) {
        this.mEnableField = pEnableField;
    }

    public void setFiled(List<BaseField> pFiled) {
        this.mFiled = pFiled;
    }

    public void setQueryfield(String pQueryfield) {
        this.mQueryfield = pQueryfield;
    }

    public void setSort(List<BaseSort> pSort) {
        this.mSort = pSort;
    }

    public void setType(String pType) {
        this.mType = pType;
    }
}
