package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * One reference book of a publication search (its id and Chinese name, as the lists show it).
 */
public class ReferenceBookSearchBean implements Serializable {
    public String Id;
    public String Type;
    public String NameCN;
}
