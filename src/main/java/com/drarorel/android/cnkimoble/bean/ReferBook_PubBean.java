package com.drarorel.android.cnkimoble.bean;

import java.util.ArrayList;

/**
 * One index group of the reference books' publication index: its title, its entries, and whether
 * the group is opened.
 */
public class ReferBook_PubBean {
    public String title;
    public ArrayList<String> rows;
    public boolean isSelect;
}
