package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * One publication found by the publication search (journal, doctoral/master's, conference,
 * newspaper, almanac, reference book): its id, type and name, as the search table's row gives them.
 */
public class PublicationSearchBean implements Serializable {
    public String Id;
    public String Type;
    public String NameCN;
}
