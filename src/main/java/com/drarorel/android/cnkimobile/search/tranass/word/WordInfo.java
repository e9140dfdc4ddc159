package com.drarorel.android.cnkimobile.search.tranass.word;

import java.util.List;

/**
 * Information on a searched word: the words related to it, offered as further searches.
 */
public class WordInfo {
    public List<RelWord> mRelevantWords;

    public static class RelWord {
        public String mRelWord;
    }
}
