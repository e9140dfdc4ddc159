/*
 * Adds query and display settings to PublicationBase, along with three lists: field descriptions,
 * sort options and additional items. The scalar settings are strings stored as given. The setters
 * keep the caller's list reference, so later changes to that list are visible through the getters.
 */
package com.drarorel.android.cnkimoble.util.odatajson.publication;

import com.drarorel.android.cnkimoble.util.odatajson.publication.publicationfield.PublicationField;
import com.drarorel.android.cnkimoble.util.odatajson.sort.BaseSort;

import java.util.List;

public class PublicationBaseEx extends PublicationBase {
    /**
     * Separate from the mDefaultSelect in Additional, since each publication and each additional
     * item carries its own value.
     */
    protected String mDefaultSelect;
    /**
     * Stored as a string rather than a number, so any numeric use needs the caller to parse it.
     */
    protected String mShowLineNumber;
    protected String mQueryfield;
    protected String mType;
    protected String mQueryPre;
    /**
     * 字段信息
     */
    protected List<PublicationField> mField;
    /**
     * 排序信息
     */
    protected List<BaseSort> mSort;
    /**
     * Has no documenting comment, unlike the two lists above; it holds the Additional items, each
     * with its own id, names, filter and default select.
     */
    protected List<Additional> mAdditional;

    public List<Additional> getAdditional() {
        return mAdditional;
    }

    public String getDefaultSelect() {
        return mDefaultSelect;
    }

    public List<PublicationField> getField() {
        return mField;
    }

    public String getQueryPre() {
        return mQueryPre;
    }

    public String getQueryfield() {
        return mQueryfield;
    }

    public String getShowLineNumber() {
        return mShowLineNumber;
    }

    public List<BaseSort> getSort() {
        return mSort;
    }

    public String getType() {
        return mType;
    }

    /**
     * Assigns the given reference directly and makes no copy, so passing null clears the list and
     * a null check falls to the caller.
     */
    public void setAdditional(List<Additional> additional) {
        mAdditional = additional;
    }

    public void setDefaultSelect(String defaultSelect) {
        mDefaultSelect = defaultSelect;
    }

    public void setField(List<PublicationField> field) {
        mField = field;
    }

    public void setQueryPre(String queryPre) {
        mQueryPre = queryPre;
    }

    public void setQueryfield(String queryfield) {
        mQueryfield = queryfield;
    }

    public void setShowLineNumber(String showLineNumber) {
        mShowLineNumber = showLineNumber;
    }

    public void setSort(List<BaseSort> sort) {
        mSort = sort;
    }

    public void setType(String type) {
        mType = type;
    }
}
