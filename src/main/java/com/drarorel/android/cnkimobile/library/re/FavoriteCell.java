package com.drarorel.android.cnkimobile.library.re;

/**
 * One favourite of the user (from the favourites list reply): its record id, literature type and
 * file id, what the row shows, and whether it is selected in edit mode.
 */
public class FavoriteCell {
    public int id;
    public String odatatype;
    public String fileid;
    public String title;
    public String author;
    public String source;
    public String time;
    public boolean selected;
}
