/*
 * Extends the basic type model with the search configuration for one type: a query field, field,
 * filter and sort lists, an advanced-search object and several display switches. Every member is a
 * plain accessor, so a parser fills the object through the setters and later readers get those
 * same references back, with nothing copied or validated. Each property stays null until its
 * setter runs.
 */
package com.drarorel.android.cnkimoble.util.odatajson.odatatype;

import com.drarorel.android.cnkimoble.util.odatajson.advanced.Advanced;
import com.drarorel.android.cnkimoble.util.odatajson.field.BaseField;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.odatafilter.BaseFilter;
import com.drarorel.android.cnkimoble.util.odatajson.sort.BaseSort;

import java.util.List;

public class ODataTypeEx  extends ODataType {
    protected String mQueryField;

    /**
     * Read and written through getFields and setFields, whose names differ from the field; the
     * list passed in is kept by reference, so later changes to it show through getFields.
     */
    protected List<BaseField> mFieldList;

    protected List<BaseFilter> mFilterList;

    protected Advanced mAdvanced;

    protected List<BaseSort> mSortList;

    protected String mDefualtSelected;

    /**
     * Display switches such as this one and mShowLineNumber are kept as raw strings; turning them
     * into booleans is left to whoever reads them.
     */
    protected String mShowAdvancedExpand;

    protected String mShowLineNumber;

    protected String mFilterLinkageScreening;

    public String getFilterLinkageScreening() {
        return mFilterLinkageScreening;
    }

    public void setFilterLinkageScreening(String filterLinkageScreening) {
        mFilterLinkageScreening = filterLinkageScreening;
    }

    public List<BaseSort> getSortList() {
        return mSortList;
    }

    public void setSortList(List<BaseSort> sortList) {
        mSortList = sortList;
    }

    public Advanced getAdvanced() {
        return mAdvanced;
    }

    public void setAdvanced(Advanced advanced) {
        mAdvanced = advanced;
    }

    public List<BaseFilter> getFilterList() {
        return mFilterList;
    }

    public void setFilterList(List<BaseFilter> filterList) {
        mFilterList = filterList;
    }

    public List<BaseField> getFields() {
        return mFieldList;
    }

    public void setFields(List<BaseField> fieldList) {
        mFieldList = fieldList;
    }

    public String getQueryField() {
        return mQueryField;
    }

    public void setQueryField(String queryfield) {
        mQueryField = queryfield;
    }

    public String getDefualtSelected() {
        return mDefualtSelected;
    }

    public void setDefualtSelected(String defualtSelected) {
        mDefualtSelected = defualtSelected;
    }

    public String getShowAdvancedExpand() {
        return mShowAdvancedExpand;
    }

    public void setShowAdvancedExpand(String showAdvancedExpand) {
        mShowAdvancedExpand = showAdvancedExpand;
    }

    public String getShowLineNumber() {
        return mShowLineNumber;
    }

    public void setShowLineNumber(String showLineNumber) {
        mShowLineNumber = showLineNumber;
    }
}
