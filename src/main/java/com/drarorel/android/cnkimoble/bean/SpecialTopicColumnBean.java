package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One column of a special topic (read by Gson from the topic's "columns"): its name and its
 * literature entries.
 */
public class SpecialTopicColumnBean implements Serializable {
    public String columnid;
    public String column;
    public List<ColumnChildItemBean> cells;

    public static class ColumnChildItemBean implements Serializable {
        public String fileid;
        public String title;
        public String author;
        public String source;
        public String year;
        public String issue;
    }
}
