package com.drarorel.android.cnkimobile.search.tranass.detail;

/**
 * One bilingual sentence pair of the example list, with the searched word in both languages and
 * the paper (file name and table) it comes from.
 */
public class DiglossiaCell {
    public String mOriginalWordEn;
    public String mOriginalWordCn;
    public String mEn;
    public String mCn;
    public String mFileName;
    public String mType;
}
