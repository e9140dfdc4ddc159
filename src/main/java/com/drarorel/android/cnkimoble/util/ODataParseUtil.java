/*
 * Parses an OData-style JSON result into a JournalListBean and converts each row's Cells into the
 * requested class. An empty list comes back when parsing yields null or Count is zero or less.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimoble.base.BaseODataBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;

import java.util.ArrayList;
import java.util.List;

public class ODataParseUtil {


    /**
     * cls is fixed to BaseODataBean itself, and each result also gets the Type and Id of its row.
     */
    public static List<BaseODataBean> parse2BaseList(String json,Class<BaseODataBean> cls) {
        List<BaseODataBean> so = new ArrayList();
        JournalListBean bean = GsonUtils.fromJson(json, JournalListBean.class);
        if (bean == null) return so;
        // When Count is positive, Rows is iterated without its own null check.
        if (bean.Count <= 0) return so;

        ArrayList<JournalListBean.JournalBean> rows = bean.Rows;
        for (int i = 0; i < rows.size(); i++) {

            // Cells holds the field data, while Type and Id sit on the row, so they are copied
            // over after parsing.
            BaseODataBean obj = GsonUtils.parse2Class(rows.get(i).Cells,cls);
            obj.Type = rows.get(i).Type;
            obj.Id = rows.get(i).Id;

            so.add(obj);
        }
        return so;
    }

    /**
     * Generic variant that returns only the parsed Cells and does not copy the row's Type or Id.
     */
    public static <T> List<T> parse2List(String json,Class<T> cls) {

        List<T> so = new ArrayList<>();
        JournalListBean bean = GsonUtils.fromJson(json, JournalListBean.class);

        if (bean == null) return so;
        if (bean.Count <= 0) return so;

        ArrayList<JournalListBean.JournalBean> rows = bean.Rows;
        for (int i = 0 ; i < rows.size(); i++) {
            so.add(GsonUtils.parse2Class(rows.get(i).Cells,cls ));
        }
        return so;
    }


}
