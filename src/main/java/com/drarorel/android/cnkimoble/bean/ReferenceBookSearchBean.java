package com.drarorel.android.cnkimoble.bean;

/**
 * One reference book of a publication search (its id and Chinese name, as the lists show it).
 */
public class ReferenceBookSearchBean extends PublicationSearchBean {
}
