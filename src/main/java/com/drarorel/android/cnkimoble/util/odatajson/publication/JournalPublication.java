/*
 * Extends the publication settings with English detail text, a foreign string, Chinese and English
 * forms of both the foreign and the Chinese names, and an English type name. Everything is stored
 * as a raw string, and nothing here parses or validates it.
 */
package com.drarorel.android.cnkimoble.util.odatajson.publication;

public class JournalPublication extends PublicationBaseEx{
    /**
     * Has no meaning in this class beyond being kept exactly as passed to setDetailEn.
     */
    protected String mDetailEn;
    /**
     * Kept as a string exactly as given; nothing here turns it into a boolean or checks its value.
     */
    protected String mForeign;
    /**
     * 外文name的中文名字
     */
    protected String mNameForeignCn;
    /**
     * 外文name的外文名字
     */
    protected String mNameForeignEn;
    /**
     * 中文name的中文名字
     */
    protected String mNameChineseCn;
    /**
     * 中文name的英文名字
     */
    protected String mNameChineseEn;

    /**
     * type的英文名
     */
    protected String mTypeEn;

    public String getDetailEn() {
        return mDetailEn;
    }

    public String getForeign() {
        return mForeign;
    }

    public String getNameChineseCn() {
        return mNameChineseCn;
    }

    public String getNameChineseEn() {
        return mNameChineseEn;
    }

    public String getNameForeignCn() {
        return mNameForeignCn;
    }

    public String getNameForeignEn() {
        return mNameForeignEn;
    }

    /**
     * Pairs with the inherited getType, which holds the untranslated type string.
     */
    public String getTypeEn() {
        return mTypeEn;
    }

    public void setDetailEn(String detailEn) {
        mDetailEn = detailEn;
    }

    public void setForeign(String foreign) {
        mForeign = foreign;
    }

    public void setNameChineseCn(String nameChineseCn) {
        mNameChineseCn = nameChineseCn;
    }

    public void setNameChineseEn(String nameChineseEn) {
        mNameChineseEn = nameChineseEn;
    }

    public void setNameForeignCn(String nameForeignCn) {
        mNameForeignCn = nameForeignCn;
    }

    public void setNameForeignEn(String nameForeignEn) {
        mNameForeignEn = nameForeignEn;
    }

    public void setTypeEn(String typeEn) {
        mTypeEn = typeEn;
    }
}
