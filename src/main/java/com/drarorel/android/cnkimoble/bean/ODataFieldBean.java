package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ODataFieldBean implements Serializable {
    public String commonValidState;
    public String fieldDesc;
    public String fieldName;
    public String fieldNumber;
    public String fieldState;
    public String fieldValidCount;
    public String fieldValue;
    public String recordNumber;
}
