package com.drarorel.android.cnkimobile.search.tranass;

/**
 * One translation-assistant query: asks for the rows about keyword, from start, at most len of
 * them; tag comes back with the answer.
 */
public interface TranassData {
    void getTranassData(String keyword, Object tag, int start, int len);
}
