/*
 * Literature-type model that adds Chinese and foreign name variants plus English-side counterparts
 * of the inherited configuration: an English type, query field, sort list and filter list. These
 * sit beside the inherited mType, mQueryField, mSortList and mFilterList rather than replacing
 * them, so both versions can be held at once. All members are plain accessors that store and
 * return values unchanged.
 */
package com.drarorel.android.cnkimoble.util.odatajson.odatatype;

import com.drarorel.android.cnkimoble.util.odatajson.odatatype.odatafilter.BaseFilter;
import com.drarorel.android.cnkimoble.util.odatajson.sort.BaseSort;

import java.util.List;

public class OdataLiterature extends ODataTypeEx {

    protected String mNameChineseCn;

    protected String mNameChineseEn;

    /**
     * Backs getForeign and setForeign; the accessor names are spelled differently from the field,
     * so search by accessor name when tracing its uses.
     */
    protected String mForgein;

    protected String mNameForeignEn;

    protected String mNameForeignCn;

    protected String mTypeEn;

    protected String mQueryFieldEn;

    /**
     * Separate from the inherited mSortList; setSortEn never touches that list, and setSortList
     * never touches this one.
     */
    protected List<BaseSort> mSortEn;

    protected String mShowCreatorCode;

    protected String mShowAdvancedLanguage;

    /**
     * Likewise independent of the inherited mFilterList; the two filter lists are set and read
     * through different accessors.
     */
    protected List<BaseFilter> mFilterEnList;

    public String getNameChineseCn() {
        return mNameChineseCn;
    }

    public void setNameChineseCn(String nameChineseCn) {
        mNameChineseCn = nameChineseCn;
    }

    public String getNameChineseEn() {
        return mNameChineseEn;
    }

    public void setNameChineseEn(String nameChineseEn) {
        mNameChineseEn = nameChineseEn;
    }

    public String getForeign() {
        return mForgein;
    }

    public void setForeign(String foreign) {
        mForgein = foreign;
    }

    public String getNameForeignEn() {
        return mNameForeignEn;
    }

    public void setNameForeignEn(String nameForeignEn) {
        mNameForeignEn = nameForeignEn;
    }

    public String getNameForeignCn() {
        return mNameForeignCn;
    }

    public void setNameForeignCn(String nameForeignCn) {
        mNameForeignCn = nameForeignCn;
    }

    public String getTypeEn() {
        return mTypeEn;
    }

    public void setTypeEn(String typeEn) {
        mTypeEn = typeEn;
    }

    public String getQueryfieldEn() {
        return mQueryFieldEn;
    }

    public void setQueryfieldEn(String queryfieldEn) {
        mQueryFieldEn = queryfieldEn;
    }

    public List<BaseSort> getSortEn() {
        return mSortEn;
    }

    public void setSortEn(List<BaseSort> sortEn) {
        mSortEn = sortEn;
    }

    public String getShowCreatorCode() {
        return mShowCreatorCode;
    }

    public void setShowCreatorCode(String showCreatorCode) {
        mShowCreatorCode = showCreatorCode;
    }

    public String getShowAdvancedLanguage() {
        return mShowAdvancedLanguage;
    }

    public void setShowAdvancedLanguage(String showAdvancedLanguage) {
        mShowAdvancedLanguage = showAdvancedLanguage;
    }

    public List<BaseFilter> getFilterEnList() {
        return mFilterEnList;
    }

    public void setFilterEnList(List<BaseFilter> filterEnList) {
        mFilterEnList = filterEnList;
    }

}
