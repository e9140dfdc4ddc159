package com.drarorel.android.cnkimoble.util.odatajson.odatatype;

/**
 * The show flag and type string of a data type entry.
 */
public interface ODataTypeBase {

    String getShow();

    void setShow(String show);

    String getType();

    void setType(String type);
}
