package com.drarorel.android.cnkimobile.search.tranass;

/**
 * A query of the translation assistant: the keyword, a tag handed back with the result, and the
 * page (start, length) of the result rows.
 */
public interface TranassData {
    void getTranassData(String keyword, Object tag, int start, int len);
}
