/*
 * Maps the table answers of the data interface onto screen beans by reflection. Public parse
 * methods take either JSON, which parseList reads with Gson into a JournalListBean, or a table
 * that is already parsed. rows builds one bean per row through newBean and fillBean, and first
 * keeps only the first of them. fillBean writes each cell into the field named like the cell
 * through setField, which searches up the class chain. Bad or empty JSON gives an empty list or a
 * blank bean rather than null.
 */
package com.drarorel.android.cnkimoble.util;

import android.util.Pair;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.bean.BiaoZhun_DetailBean;
import com.drarorel.android.cnkimoble.bean.AchievementDetailBean;
import com.drarorel.android.cnkimoble.bean.Almanacs_DetaliBean;
import com.drarorel.android.cnkimoble.bean.BoShuoBean;
import com.drarorel.android.cnkimoble.bean.ForeignLiteratureBean;
import com.drarorel.android.cnkimoble.bean.Journal_DetailBean;
import com.drarorel.android.cnkimoble.bean.Literature_DetailBean;
import com.drarorel.android.cnkimoble.bean.MeetBean;
import com.drarorel.android.cnkimoble.bean.NewsCountBean;
import com.drarorel.android.cnkimoble.bean.NewsPaper_DetailBean;
import com.drarorel.android.cnkimoble.bean.OtherReferbookBean;
import com.drarorel.android.cnkimoble.bean.PatentBean;
import com.drarorel.android.cnkimoble.bean.PatentDetailBean;
import com.drarorel.android.cnkimoble.bean.ProjectsBean;
import com.drarorel.android.cnkimoble.bean.PublicationJournalBean;
import com.drarorel.android.cnkimoble.bean.ReferenceBook_DetailBean;
import com.drarorel.android.cnkimoble.bean.StandardDetailBean;
import com.drarorel.android.cnkimoble.bean.ChengGuo_DetailBean;
import com.drarorel.android.cnkimoble.bean.JournalDetailBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.PxpertBean;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据接口返回的表格（JournalListBean：Count 与 Rows，每行若干按名字给出的 Cells）转为各页面的 bean。
 * 每个单元格按 Name 写入 bean 中同名的字符串字段；行的 Id 与 Type 在单元格没有给出时补上。
 */
public class JsonParseUtil {

    private static final String TAG = "JsonParseUtil";

    /**
     * Null or empty text and any Gson error both return null, which rows and first treat as an
     * empty table.
     */
    private static JournalListBean parseList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The JSON must match the shape of JournalListBean, and Gson ignores keys that have no
            // matching field.
            return new Gson().fromJson(json, JournalListBean.class);
        } catch (Exception e) {
            MyLog.v(TAG, "parse " + e.getMessage());
            return null;
        }
    }

    /**
     * 按单元格名字填写 bean 的同名字符串字段（含父类中的字段）；没有该字段的单元格略过
     */
    public static <T> T fillBean(T bean, JournalListBean.JournalBean row) {
        if (row == null) {
            return bean;
        }
        // Id and Type are written before the cells, so a cell named Id or Type later replaces the
        // row's value.
        setField(bean, "Id", row.Id);
        setField(bean, "Type", row.Type);
        if (row.Cells != null) {
            for (JournalListBean.JournalInfo cell : row.Cells) {
                // Cells with a null name or value are skipped, leaving the field's existing value
                // in place.
                if (cell != null && cell.Name != null && cell.Value != null) {
                    setField(bean, cell.Name, cell.Value);
                }
            }
        }
        return bean;
    }

    private static void setField(Object bean, String name, String value) {
        // A null value leaves the field untouched rather than clearing it.
        if (value == null) {
            return;
        }
        // The search runs from the bean's class up to, but not including, Object, so fields
        // declared in a parent bean are found too.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // Only non-static String fields are written; finding a field of another type ends
                // the search without writing, even if a parent class has a String field of that
                // name.
                if (field.getType() == String.class && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    // setAccessible lets private fields be written.
                    field.setAccessible(true);
                    field.set(bean, value);
                }
                // The nearest declaration wins, so a subclass field hides a parent field with the
                // same name.
                return;
            } catch (NoSuchFieldException e) {
                // 在父类中继续找
            } catch (IllegalAccessException e) {
                return;
            }
        }
    }

    /**
     * Every bean needs a no-argument constructor; without one, parsing fails with
     * IllegalStateException instead of returning an empty result.
     */
    private static <T> T newBean(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 每行一个 type 的 bean；没有表格时返回空列表
     */
    static <T> ArrayList<T> rows(JournalListBean bean, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        if (bean == null || bean.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : bean.Rows) {
            // Each row gets a fresh bean, even a null row, so the list has as many entries as
            // Rows, in row order.
            list.add(fillBean(newBean(type), row));
        }
        return list;
    }

    public static List<PagerDirector_lBean> parse2PagerDirector_List(String json) {
        return rows(parseList(json), PagerDirector_lBean.class);
    }

    public static ArrayList<PagerDirector_lBean> parsePagerDirector_List(JournalListBean bean) {
        return rows(bean, PagerDirector_lBean.class);
    }

    /**
     * 文献列表与总数；无法解析时列表为空、总数为 0
     */
    public static Pair<List<PagerDirector_lBean>, Integer> parse2LiteraList(String json) {
        JournalListBean bean = parseList(json);
        List<PagerDirector_lBean> list = rows(bean, PagerDirector_lBean.class);
        // When parsing fails the pair is an empty list and 0; otherwise the count is the table's
        // own Count, which can differ from the number of rows returned.
        return new Pair<List<PagerDirector_lBean>, Integer>(list, bean == null ? 0 : bean.Count);
    }

    public static ArrayList<LiteratureSimilarBean> parseLiteratureSimilarBean(String json) {
        return rows(parseList(json), LiteratureSimilarBean.class);
    }

    /**
     * Reference answers share LiteratureSimilarBean with similar-literature answers, so both are
     * filled by the same cell names.
     */
    public static ArrayList<LiteratureSimilarBean> parseLiteratureReferBean(String json) {
        return rows(parseList(json), LiteratureSimilarBean.class);
    }

    public static ArrayList<LiteratureSimilarBean> parseLiteratureSimilarList(JournalListBean bean) {
        return rows(bean, LiteratureSimilarBean.class);
    }

    public static ArrayList<ChengGuo_DetailBean> parseChengGuo_Detail(String json) {
        return rows(parseList(json), ChengGuo_DetailBean.class);
    }

    public static ArrayList<BiaoZhun_DetailBean> parseBaoZhun_Detail(String json) {
        return rows(parseList(json), BiaoZhun_DetailBean.class);
    }

    public static List<JournalDetailBean> parse2JournalList(String json) {
        return rows(parseList(json), JournalDetailBean.class);
    }

    /**
     * 作者检索的结果：每行的 EXPERTNAME 与 EXPERTCODE 为一位学者
     */
    public static ArrayList<PxpertBean> parsePxpertBean(String json) {
        ArrayList<PxpertBean> list = new ArrayList<>();
        for (PxpertBean bean : rows(parseList(json), PxpertBean.class)) {
            // Rows without an EXPERTNAME are dropped, and every kept row gets isRealExpert set to
            // true.
            if (!TextUtils.isEmpty(bean.EXPERTNAME)) {
                bean.isRealExpert = true;
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The first row of the answer as one detail bean; an empty bean when the answer has no row (the
     * detail screens read its Id to tell a found record from none).
     */
    private static <T> T first(String json, Class<T> type) {
        ArrayList<T> list = rows(parseList(json), type);
        // With several rows, rows still builds a bean for each before all but the first are
        // discarded.
        return list.isEmpty() ? newBean(type) : list.get(0);
    }

    public static AchievementDetailBean parseAchievementDetail(String json) {
        return first(json, AchievementDetailBean.class);
    }

    public static Almanacs_DetaliBean parseAlmanacs_Detail(String json) {
        return first(json, Almanacs_DetaliBean.class);
    }

    public static BoShuoBean parseBoShuo(String json) {
        return first(json, BoShuoBean.class);
    }

    /** The cells that the foreign detail asks for (LiteratureDetailData.getForeignData) and the bean's fields that hold them. */
    private static final String[][] FOREIGN_CELLS = {{"VOLUME", "volum"}, {"YEAR", "year"}, {"JOURNAL", "journal"},
            {"ISSUE", "issue"}, {"PAGES", "pages"}, {"AUTHOR_EMAIL_ORI", "email"}, {"HIGHTLIGHT", "Highlights"},
            {"KEYWORD", "KeyWords"}, {"FILENAME", "FileName"}, {"FILESIZE", "FileSize"}};

    public static ForeignLiteratureBean parseForeignLiterature(String json) {
        JournalListBean list = parseList(json);
        ArrayList<ForeignLiteratureBean> found = rows(list, ForeignLiteratureBean.class);
        // An empty result returns a blank bean as first does; past this point the table is
        // non-null and has at least one row.
        if (found.isEmpty()) {
            return newBean(ForeignLiteratureBean.class);
        }
        // Only the first row's cells are read again, because fillBean has already copied the cells
        // whose names match fields exactly, and this pass adds the renamed ones.
        List<JournalListBean.JournalInfo> cells = list.Rows.get(0).Cells;
        // Each cell is compared against all ten pairs, and a matched cell with a null Value leaves
        // its field unchanged through setField.
        for (int i = 0; cells != null && i < cells.size(); i++) {
            for (String[] cell : FOREIGN_CELLS) {
                if (cells.get(i) != null && cell[0].equals(cells.get(i).Name)) {
                    setField(found.get(0), cell[1], cells.get(i).Value);
                }
            }
        }
        return found.get(0);
    }

    public static Literature_DetailBean parseLiterature_Detail(String json) {
        return first(json, Literature_DetailBean.class);
    }

    public static PatentBean parsePatentBean(String json) {
        return first(json, PatentBean.class);
    }

    /**
     * 发明人的其他专利
     */
    public static ArrayList<PatentBean> parseInventorPatent(JournalListBean bean) {
        return rows(bean, PatentBean.class);
    }

    /**
     * 申请机构的其他专利
     */
    public static ArrayList<PatentBean> parseOrgPatent(JournalListBean bean) {
        // The mapping is the same as in parseInventorPatent; the two differ only in the table the
        // caller passes in.
        return rows(bean, PatentBean.class);
    }

    public static PatentDetailBean parsePatentDetail(String json) {
        return first(json, PatentDetailBean.class);
    }

    public static ReferenceBook_DetailBean parseReferenceBook(String json) {
        return first(json, ReferenceBook_DetailBean.class);
    }

    public static StandardDetailBean parseStandardDetail(String json) {
        return first(json, StandardDetailBean.class);
    }

    public static Journal_DetailBean parseJournal_Detail(String json) {
        return first(json, Journal_DetailBean.class);
    }

    public static NewsPaper_DetailBean parseNewsPaper_Detail(String json) {
        return first(json, NewsPaper_DetailBean.class);
    }

    public static PublicationJournalBean parseJournalBean(String json) {
        return first(json, PublicationJournalBean.class);
    }

    public static NewsCountBean parseNewsCountBean(String json) {
        return first(json, NewsCountBean.class);
    }

    public static List<MeetBean> parseMeetBean_List(String json) {
        return rows(parseList(json), MeetBean.class);
    }

    public static List<ProjectsBean> parseProjectsBean_List(String json) {
        return rows(parseList(json), ProjectsBean.class);
    }

    public static ArrayList<OtherReferbookBean> parseOtherReferbookBean(String json) {
        return rows(parseList(json), OtherReferbookBean.class);
    }
}
