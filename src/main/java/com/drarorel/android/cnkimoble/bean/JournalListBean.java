package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's table answer as Gson reads it: the total Count and the Rows of this page, each
 * row a list of named Cells.
 */
public class JournalListBean implements Serializable {
    public int Count;
    public ArrayList<JournalBean> Rows;
    public int ErrorCode;
    public String ErrorMessage;

    public static class JournalBean implements Serializable {
        public String Id;
        public String Type;
        public ArrayList<JournalInfo> Cells;
    }

    public static class JournalInfo implements Serializable {
        public String Name;
        public String Value;
    }
}
