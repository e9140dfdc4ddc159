package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The search config (ODataObject.json, or the one the server sent) as Gson reads it: the search
 * models and the publication types, each with the fields it searches and the orders it offers.
 */
public class SearchParmJsonBean implements Serializable {
    public ArrayList<Data> models;
    public ArrayList<Data> publication;

    /**
     * One model or publication type: its table type, its Chinese title, the field searched, and
     * its search and order properties.
     */
    public static class Data implements Serializable {
        public String type;
        public String typech;
        public String queryfield;
        public ArrayList<SearchData> searchproperty;
        public ArrayList<OrderData> orderproperty;
    }

    /**
     * A field to search by: the shown name, the server field it maps to, its filter and the order
     * that field brings first.
     */
    public static class SearchData implements Serializable {
        public String name;
        public String mapping;
        public String filter;
        public String order_prior;
    }

    /**
     * An order to sort by: the shown name, the server field it maps to and its filter.
     */
    public static class OrderData implements Serializable {
        public String name;
        public String mapping;
        public String filter;
    }
}
