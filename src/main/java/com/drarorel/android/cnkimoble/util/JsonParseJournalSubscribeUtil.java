/*
 * Turns each row of an already parsed table into a JournalDetailBean through
 * JsonParseUtil.fillBean, keeping the row order; a null table or a null row list gives an empty
 * list.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimoble.bean.JournalDetailBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;

import java.util.ArrayList;

/**
 * 订阅的期刊：OData 回答的每行为一本期刊
 */
public class JsonParseJournalSubscribeUtil {

    public static ArrayList<JournalDetailBean> parse2JournalDetailBeanList(JournalListBean bean) {
        ArrayList<JournalDetailBean> list = new ArrayList<>();
        if (bean == null || bean.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : bean.Rows) {
            list.add(JsonParseUtil.fillBean(new JournalDetailBean(), row));
        }
        return list;
    }
}
