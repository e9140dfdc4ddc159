package com.drarorel.android.cnkimobile.search.tranass;

import android.text.TextUtils;

/**
 * Turns the table an example sentence comes from into the literature type that the detail pages
 * are opened with: the table name of a yearly or total table starts with its database code
 * ("CJFD2019", "CDFDTOTAL" give "CJFD", "CDFD"); other names are passed on unchanged.
 */
public class TranTypeHandle {
    private static final String[] DATABASES = {"CJFD", "CAPJ", "CDFD", "CMFD", "CPFD", "CCND", "CYFD", "CRFD", "SCPD", "SCSD", "SCHF", "SSJD"};

    public static String handleType(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return tableName;
        }
        String upper = tableName.toUpperCase();
        for (String database : DATABASES) {
            if (upper.startsWith(database)) {
                return database;
            }
        }
        return tableName;
    }
}
