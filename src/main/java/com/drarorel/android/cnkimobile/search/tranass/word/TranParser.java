package com.drarorel.android.cnkimobile.search.tranass.word;

/**
 * Parses one XML answer of the translation assistant into an object, kept until the next parse.
 */
public interface TranParser<T> {
    void parser(String data);

    T getObject();
}
