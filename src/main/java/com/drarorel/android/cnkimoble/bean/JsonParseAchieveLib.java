/*
 * Turns a table answer (JournalListBean) into ScholarInfoBean objects, one per row. parse first
 * lets JsonParseUtil.fillBean build the bean from the row. It then walks each cell against the
 * CELLS pairs and writes the cell's text into the named public field by reflection.
 * parseScholarInfo and parseScholarInfoList are the two entry points over it.
 */
package com.drarorel.android.cnkimoble.bean;

import com.drarorel.android.cnkimoble.util.JsonParseUtil;

import java.util.ArrayList;

/**
 * 学者成果库的数据：接口返回的表格按行转为 ScholarInfoBean；学者表的单元格（大写字段名）写入对应字段
 */
public class JsonParseAchieveLib {

    /** 学者表的字段名与 ScholarInfoBean 的字段（末两项：基金统计按基金分组的名称与篇数） */
    private static final String[][] CELLS = {{"EXPERTCODE", "code"}, {"EXPERTNAME", "expertName"},
            {"UNITLEVEL1", "unit"}, {"MAINRESEARCHFIELD168", "mainResearchFiled"}, {"RESEARCHFIELD168", "researchFiled"},
            {"ARTICLECNT", "articelCNT"}, {"CITEDCNT", "citedCNT"}, {"DOWNLOADCNT", "downloadCNT"}, {"HINDEX", "Hindex"},
            {"GINDEX", "Gindex"}, {"PCNI", "pcni"}, {"ADVISOR", "advisor"}, {"BASEINFORAW", "baseInfo"},
            {"FUNDCODE", "fundCode"}, {"FUND", "fundName"}, {"FORMERCOMPANY", "formerCompany"}, {"MOBILE", "mobile"},
            {"EMAIL", "email"}, {"KEYWORD", "keyword"}, {"PROJECTRAW", "projectRAW"}, {"BOOKSRAW", "booksRAW"},
            {"ACHIEVEMENTRAW", "achievementRAW"}, {"SUMMARYRAW", "summaryRAW"}, {"ARTICLERAW", "articelRAW"},
            {"HONOURRAW", "honourRaw"}, {"RESEARCHFIELDRAW", "researchDir"}, {"RESUMERAW", "resume"},
            {"CODENAME(__GROUPNAME#SYS_FUNDCODENAME#0#1)", "fundName"}, {"count(*)", "fundCount"}};

    /**
     * Cells are matched by exact, case-sensitive name. A cell whose Name is in no pair, or whose
     * Value is null, leaves the field as fillBean set it. Both "FUND" and the grouped column map
     * to fundName, so when a row holds both, the one later in the row wins.
     */
    private static ScholarInfoBean parse(JournalListBean.JournalBean row) {
        ScholarInfoBean bean = JsonParseUtil.fillBean(new ScholarInfoBean(), row);
        if (row == null || row.Cells == null) {
            return bean;
        }
        for (JournalListBean.JournalInfo cell : row.Cells) {
            for (String[] c : CELLS) {
                if (cell != null && c[0].equals(cell.Name) && cell.Value != null) {
                    // The target must be a public field of ScholarInfoBean, since getField finds
                    // no other. A missing one throws a ReflectiveOperationException, which is
                    // printed, and matching goes on with the next pair. For code, "#A1$" is stored
                    // as "A1".
                    try {
                        // 学者代码去掉 '#'、'$'
                        ScholarInfoBean.class.getField(c[1]).set(bean,
                                "code".equals(c[1]) ? cell.Value.replace("#", "").replace("$", "") : cell.Value);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bean;
    }

    /**
     * The first row's scholar, or null when the answer holds no row.
     */
    public static ScholarInfoBean parseScholarInfo(JournalListBean bean) {
        if (bean == null || bean.Rows == null || bean.Rows.isEmpty()) {
            return null;
        }
        return parse(bean.Rows.get(0));
    }

    /**
     * Returns one bean per row in row order, or an empty list, never null, when the answer or its
     * Rows is null.
     */
    public static ArrayList<ScholarInfoBean> parseScholarInfoList(JournalListBean bean) {
        ArrayList<ScholarInfoBean> list = new ArrayList<ScholarInfoBean>();
        if (bean == null || bean.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : bean.Rows) {
            list.add(parse(row));
        }
        return list;
    }
}
