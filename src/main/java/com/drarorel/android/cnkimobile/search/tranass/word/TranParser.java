package com.drarorel.android.cnkimobile.search.tranass.word;

/**
 * Parses one XML cell of the translation assistant's dictionary into an object.
 */
public interface TranParser<T> {
    T getObject();

    void parser(String jsData);
}
