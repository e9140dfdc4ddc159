package com.drarorel.android.cnkimoble.bean;

import com.drarorel.android.cnkimoble.util.JsonParseUtil;

import java.util.ArrayList;

/**
 * 学者成果库的数据：接口返回的表格按行转为 ScholarInfoBean，单元格按名字写入同名字段
 */
public class JsonParseAchieveLib {

    /**
     * The first row's scholar, or null when the answer holds no row.
     */
    public static ScholarInfoBean parseScholarInfo(JournalListBean bean) {
        if (bean == null || bean.Rows == null || bean.Rows.isEmpty()) {
            return null;
        }
        return JsonParseUtil.fillBean(new ScholarInfoBean(), bean.Rows.get(0));
    }

    public static ArrayList<ScholarInfoBean> parseScholarInfoList(JournalListBean bean) {
        ArrayList<ScholarInfoBean> list = new ArrayList<ScholarInfoBean>();
        if (bean == null || bean.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : bean.Rows) {
            list.add(JsonParseUtil.fillBean(new ScholarInfoBean(), row));
        }
        return list;
    }
}
