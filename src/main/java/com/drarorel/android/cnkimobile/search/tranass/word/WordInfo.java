package com.drarorel.android.cnkimobile.search.tranass.word;

import java.util.List;

/**
 * The related words of a dictionary word (from its SRCINFO cell), offered as further searches.
 */
public class WordInfo {
    public List<RelWord> mRelevantWords;

    public static class RelWord {
        public String mRelWord;
    }
}
