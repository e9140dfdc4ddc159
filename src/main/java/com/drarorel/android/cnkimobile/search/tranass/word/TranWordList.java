package com.drarorel.android.cnkimobile.search.tranass.word;

import java.util.List;

/**
 * Related phrases of a word as TranWordXmlParser reads them: each phrase with its frequencies and
 * the categories it is found in.
 */
public class TranWordList {
    public String mTrnum;
    public List<TranWord> mTranWordList;

    public static class TranWord {
        public String mTrnid;
        public String mWord;
        public String mPfreq;
        public String mKfreq;
        public String mRfreq;
        public List<Category> mCateGories;
    }

    public static class Category {
        public String mCateCode;
        public String mCateFreq;
    }
}
