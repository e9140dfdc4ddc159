package com.drarorel.android.cnkimoble.bean;

import java.util.Map;

/**
 * The tips table (tips.json, read by Gson): for each error code its Chinese and English text and
 * the style (sy) of the tip that shows it.
 */
public class TipsBean {
    public Map<String, MsgBean> errorcode;

    public static class MsgBean {
        public String ch;
        public String en;
        public String sy;
    }
}
