package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class PopWindowBean implements Serializable, Cloneable {
    public boolean isSelect;
    public String text;

    @Override
    public PopWindowBean clone() {
        try {
            return (PopWindowBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
