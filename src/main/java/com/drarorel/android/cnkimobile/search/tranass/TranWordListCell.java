package com.drarorel.android.cnkimobile.search.tranass;

import java.util.List;

/**
 * One translation of the searched word in the translation result list, with up to two example
 * sentence pairs and the paper each comes from.
 */
public class TranWordListCell {
    public String mTranWord;
    public String mSearchTxt;
    public List<TranExamples> mExample;

    public static class TranExamples {
        public String mEnExample;
        public String mCnExample;
        public String mFileId;
        public String mTableName;
    }
}
