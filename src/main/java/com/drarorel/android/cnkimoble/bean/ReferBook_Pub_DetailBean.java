package com.drarorel.android.cnkimoble.bean;

/**
 * One entry of a reference book publication's index (its column and title with their codes);
 * PublicationParseUtil fills the fields by cell name.
 */
public class ReferBook_Pub_DetailBean {
    /** The table's Count, copied to every entry of the page. */
    public int count;
    public String title;
    public String coverPhoto;
    public String mainResponsibility;
    public String responsibilityWay;
    public String publishDate;
    public String publisher;
    public String publicationPlace;
    public String ISBN;
    public String pageNo;
    public String wordCount;
    public String size;
    public String price;
    public String language;
    public String introduction;
    public String firstLetter;
    public String firstStroke;
    public String catalogCode;
    public String itemCode;
    public String itemTitle;
    public String itemColumn;
    public String itemColumnCode;
}
