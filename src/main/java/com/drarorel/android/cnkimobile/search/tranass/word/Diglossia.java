package com.drarorel.android.cnkimobile.search.tranass.word;

import java.util.List;

/**
 * Example sentences of a word as TranSentenceParser reads them: groups by translation (mAlnWord)
 * and the groups without one, each with its bilingual sentences and where they come from.
 */
public class Diglossia {
    public List<AlnGroup> mAlnGroupList;
    public List<UnmSpGroup> mUnmSpGroupList;

    public static class AlnGroup {
        public String mGrpId;
        public String mSelNum;
        public String mTotNum;
        public String mAlnWord;
        public List<SpInfoItem> mSpInfoList;
    }

    public static class UnmSpGroup {
        public String mGrpId;
        public String mSelNum;
        public String mTotNum;
        public List<SpInfoItem> mSpInfoList;
    }

    public static class SpInfoItem {
        public String mRecId;
        public String mSentId;
        public String mSentChn;
        public String mSentEng;
        public String mFileName;
        public String mTableName;
    }
}
