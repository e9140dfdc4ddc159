package com.drarorel.android.cnkimobile.search.tranass.detail;

/**
 * One sentence pair of the search word: its Chinese and English sentence, the words searched for
 * in each language (marked in the sentences), and its source (file name and table).
 */
public class DiglossiaCell {
    public String mCn;
    public String mEn;
    public String mOriginalWordCn;
    public String mOriginalWordEn;
    public String mFileName;
    public String mType;
}
