package com.drarorel.android.cnkimobile.search.tranass;

import android.text.TextUtils;

/**
 * Turns the table name of an example sentence's source (CJFDTOTAL, CDFDLAST2016, ...) into the
 * literature type that opens it: the database code, its first four letters.
 */
public class TranTypeHandle {

    public static String handleType(String tableName) {
        if (TextUtils.isEmpty(tableName))
            return tableName;
        String type = tableName.trim().toUpperCase();
        if (type.length() > 4)
            type = type.substring(0, 4);
        return type;
    }
}
