package com.drarorel.android.cnkimobile.person.message;

import java.util.ArrayList;

/**
 * The stored messages, one cell per user name. Kept as JSON by MessageModel (Gson reads and
 * writes these fields by name).
 */
public class MessageBean {
    public ArrayList<MessageBeanCell> messages;

    public static class MessageBeanCell {
        public String username;
        public ArrayList<MessageInfo> list;
    }

    public static class MessageInfo {
        public int id;
        public String time;
        public String ordertime;
        public String title;
        public String message;
        public String org;
        public boolean showtime;
        public boolean showdivider;
        public boolean delete;
    }
}
