/*
 * Extends Field with three string properties (filter, default selection and field name), each
 * stored and returned unchanged; they are protected, so subclasses can read them directly.
 */
package com.drarorel.android.cnkimoble.util.odatajson.publication.publicationfield;

import com.drarorel.android.cnkimoble.util.odatajson.Field;

public class PublicationField extends Field {
    protected String mFilter;
    protected String mDefaultSelect;
    protected String mField;



    public String getDefaultSelect() {
        return mDefaultSelect;
    }

    public String getField() {
        return mField;
    }

    public String getFilter() {
        return mFilter;
    }

    public void setDefaultSelect(String pDefaultSelect) {
        this.mDefaultSelect = pDefaultSelect;
    }

    public void setField(String pField) {
        this.mField = pField;
    }

    public void setFilter(String pFilter) {
        this.mFilter = pFilter;
    }

}
